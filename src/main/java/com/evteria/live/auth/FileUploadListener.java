/*
 * Follows a single-request file upload and relays its events to the helper's listener. Progress,
 * success and failure each check uploader.isCanceled() first; when it is set they call request.q()
 * and forward nothing. Success and failure are terminal: they record the outcome with
 * finishUpload, forward it, and then clear the listener so no later event reaches it.
 */
package com.evteria.live.auth;

import com.base.log.MyLog;

import org.apache.http.Header;

class FileUploadListener extends com.ksyun.ks3.e.a.f_2 {
    final FileUploadTask task;
    final com.ksyun.ks3.e.b.h request;

    FileUploadListener(FileUploadTask task, com.ksyun.ks3.e.b.h request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void a(double percent) {
        if (task.uploader.isCanceled()) {
            request.q();
        } else if (task.uploader.listener != null) {
            task.uploader.listener.a(percent);
        }
    }

    @Override
    public void a(int i, Header[] headers, StringBuffer response) {
        if (task.uploader.isCanceled()) {
            request.q();
        } else {
            // The url recorded and logged is the one already on the attachment; the response body
            // is not read for it.
            task.uploader.finishUpload(true, task.attachment.getUrl());
            MyLog.infoWithTag(ChatMessageHelper.TAG, "Upload file success, att url is " + task.attachment.getUrl());
            if (task.uploader.listener != null) {
                task.uploader.listener.a(i, headers, response);
                task.uploader.listener = null;
            }
        }
    }

    @Override
    public void d() {
        if (task.uploader.listener != null) {
            task.uploader.listener.d();
        }
    }

    @Override
    public void f() {
        if (task.uploader.listener != null) {
            task.uploader.listener.f();
        }
    }

    @Override
    public void e() {
    }

    @Override
    public void a(int i, com.ksyun.ks3.c.b_2 errorType, Header[] headers, String content, Throwable throwable, StringBuffer stringBuffer) {
        StringBuilder sb = new StringBuilder();
        sb.append("onTaskFailure ");
        // A null throwable adds an empty string, and a null stringBuffer is appended as the text
        // "null".
        sb.append(throwable != null ? throwable.getMessage() : "");
        sb.append(stringBuffer);
        MyLog.warnWithTag(ChatMessageHelper.TAG, sb.toString());
        // The failure is logged before this check, so it is logged even when the upload was
        // canceled.
        if (task.uploader.isCanceled()) {
            request.q();
        } else {
            task.uploader.finishUpload(false, content);
            if (task.uploader.listener != null) {
                task.uploader.listener.a(i, errorType, headers, content, throwable, stringBuffer);
                task.uploader.listener = null;
            }
        }
    }
}
