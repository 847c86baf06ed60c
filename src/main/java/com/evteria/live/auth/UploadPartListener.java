/*
 * Tracks one part of a multipart upload. Progress is turned into a percentage of the whole upload
 * and forwarded. Success calls uploader.listParts to take the next step, and failure is forwarded
 * once before the listener is cleared. While uploader.isCanceled() is set, progress and success
 * call request.q() instead.
 */
package com.evteria.live.auth;

import org.apache.http.Header;

class UploadPartListener extends com.ksyun.ks3.e.a.g {
    final UploadPartTask task;
    final com.ksyun.ks3.e.b.i request;
    double percent = 0;

    UploadPartListener(UploadPartTask task, com.ksyun.ks3.e.b.i request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void a(double percent) {
        if (task.uploader.isCanceled()) {
            request.q();
        } else {
            // 当前分片已上传的字节加上之前分片已上传的字节
            long uploadBytes = (long) (percent / 100 * (double) request.a) + task.slicer.getUploadedBytes();
            if (request.c().length() > 0) {
                this.percent = (double) uploadBytes * 1.0 / (double) request.c().length() * 100;
            } else {
                // A zero length gives -1 instead of dividing by zero.
                this.percent = -1;
            }
            if (task.uploader.listener != null) {
                task.uploader.listener.a(this.percent);
            }
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, com.ksyun.ks3.d.k result, StringBuffer res) {
        if (task.uploader.isCanceled()) {
            request.q();
        } else {
            task.uploader.listParts(task.slicer, task.attachment);
        }
    }

    @Override
    public void a(int i, com.ksyun.ks3.c.b_2 errorType, Header[] headers, String s, Throwable throwable, StringBuffer stringBuffer) {
        if (task.uploader.listener != null) {
            task.uploader.listener.a(i, headers, s != null ? s.getBytes() : null, throwable);
            task.uploader.listener = null;
        }
    }
}
