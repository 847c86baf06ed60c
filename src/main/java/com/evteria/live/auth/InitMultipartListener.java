/*
 * Handles the reply to the request that starts a multipart upload. On success the result goes to
 * uploader.sliceFile together with the attachment, which carries the upload on. On failure the
 * error is forwarded once through the raw byte-array failure callback, the listener is cleared,
 * and the error type and local path are logged.
 */
package com.evteria.live.auth;

import com.base.log.MyLog;

import org.apache.http.Header;

class InitMultipartListener extends com.ksyun.ks3.e.a.c_2 {
    final InitMultipartTask task;

    InitMultipartListener(InitMultipartTask task) {
        this.task = task;
    }

    @Override
    public void a(int statusCode, Header[] headers, com.ksyun.ks3.d.b.c_2 initMultipartUploadResult, StringBuffer responseBody) {
        task.uploader.sliceFile(initMultipartUploadResult, task.attachment);
    }

    @Override
    public void a(int i, com.ksyun.ks3.c.b_2 errorType, Header[] headers, String s, Throwable throwable, StringBuffer stringBuffer) {
        if (task.uploader.listener != null) {
            // The error content may be null.
            task.uploader.listener.a(i, headers, s != null ? s.getBytes() : null, throwable);
            task.uploader.listener = null;

        }
        MyLog.warnWithTag(ChatMessageHelper.TAG, "sliceFile error:" + errorType.a() + " " + errorType.b() + " " + task.attachment.getLocalPath());
    }
}
