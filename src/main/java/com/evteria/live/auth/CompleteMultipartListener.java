/*
 * Ends a multipart upload. The outcome is recorded through uploader.finishUpload and then
 * forwarded once to the caller's listener. Clearing task.uploader.listener after forwarding makes
 * every later callback that checks for null skip it.
 */
package com.evteria.live.auth;

import org.apache.http.Header;

class CompleteMultipartListener extends com.ksyun.ks3.e.a.a_2 {
    final CompleteMultipartTask task;

    CompleteMultipartListener(CompleteMultipartTask task) {
        this.task = task;
    }

    @Override
    public void a(int statusCode, Header[] headers, com.ksyun.ks3.d.b.a_2 completeMultipartUploadResult, StringBuffer responseBody) {
        task.uploader.finishUpload(true, task.attachment.getUrl());
        if (task.uploader.listener != null) {
            task.uploader.listener.onUploadSuccess(statusCode, headers, completeMultipartUploadResult, responseBody);
            task.uploader.listener = null;
        }
    }

    @Override
    public void a(int statusCode, com.ksyun.ks3.c.b_2 errorType, Header[] headers, String content, Throwable throwable, StringBuffer stringBuffer) {
        // On failure the error content, which may be null, is passed in the url position.
        task.uploader.finishUpload(false, content);
        if (task.uploader.listener != null) {
            task.uploader.listener.a(statusCode, headers, content != null ? content.getBytes() : null, throwable);
            task.uploader.listener = null;
        }
    }
}
