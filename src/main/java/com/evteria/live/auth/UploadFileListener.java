/*
 * Upload callback that turns upload outcomes into calls on a ProcessTask. An error status is
 * passed on as a number, and a failure is reported as false. A success submits a
 * PostUploadRunnable to ThreadManager, and that task reads this object's path, name, request and
 * listener fields. Every notification is skipped when the listener is null.
 */
package com.evteria.live.auth;

import com.base.thread.ThreadManager;
import com.mi.live.data.assist.Attachment;

import org.apache.http.Header;

/**
 * KS3上传回调处理
 */
final class UploadFileListener extends BaseUploadListener {
    final ProcessTask listener;
    final String path;
    final String name;
    final Attachment request;

    UploadFileListener(Attachment attachment, ProcessTask listener,String filePath, String fileName, Attachment request) {
        super(attachment);
        this.listener = listener;
        this.path = filePath;
        this.name = fileName;
        this.request = request;
    }

    @Override
    public void onError(int statusCode) {
        if (null != listener) {
            listener.process(statusCode);
        }
    }

    @Override
    public void onFailure(int statusCode, com.ksyun.ks3.c.b_2 error, Header[] headers, String errorResponse,
            Throwable e, StringBuffer httpResponse) {
        if (null != listener) {
            listener.process(false);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, StringBuffer content) {
        ThreadManager.submit(new PostUploadRunnable(this));
    }
}
