/*
 * Per-upload callback created by UploadSubscribe that reads the request, ProcessTask and mode from
 * its parent. Success and failure are forwarded to the ProcessTask, and a failure also drops the
 * attachment's entry from IntLongCache. Progress is throttled before it is posted on EventBus as a
 * Ks3Uploader.UploadEvent.
 */
package com.evteria.live.auth;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.image.IntLongCache;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

class UploadTaskListener extends BaseUploadListener {
    final UploadSubscribe parent;

    UploadTaskListener(UploadSubscribe parent, Attachment request) {
        super(request);
        this.parent = parent;
    }

    @Override
    public void onError(int statusCode) {

    }

    @Override
    public void onFailure(int statusCode, com.ksyun.ks3.c.b_2 error, Header[] headers, String errorResponse,
            Throwable e, StringBuffer httpResponse) {
        if (parent.listener != null) {
            parent.listener.process(false);
        }
        IntLongCache.remove(parent.request.attId);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, StringBuffer content) {
        if (parent.listener != null) {
            parent.listener.process(true);
            // Success always calls process(true) first, then exactly one processWithMore. Mode -1
            // adds the resource ID and object key, a request marked sending adds the request
            // itself, and otherwise only the URL is passed.
            if (parent.mode == -1) {
                parent.listener.processWithMore(true, parent.request.getUrl(),
                        parent.request.getResourceId(), parent.request.getObjectKey());
            } else if (parent.request.sending) {
                parent.listener.processWithMore(true, parent.request.getUrl(), parent.request);
            } else {
                parent.listener.processWithMore(true, parent.request.getUrl());
            }
        }
    }

    @Override
    public void onProgress(double progress) {
        MyLog.debugWithTag("UploadTask", "onTaskProgress =" + progress);

        super.onProgress(progress);
        // The cast truncates, so an event goes out only when the whole-number part rises above the
        // cached value. If the cache holds 11, progress 12.3 posts, a later 12.9 does not, and
        // 13.0 does. The listener still receives every raw value.
        final int intProgress = (int) progress;
        // Post only when progress changes
        if (intProgress > IntLongCache.get(parent.request.attId)) {
            IntLongCache.put(parent.request.attId, intProgress);
            EventBus.getDefault().post(new Ks3Uploader.UploadEvent(parent.request.attId, progress));
        }
        if (parent.listener != null) {
            parent.listener.onProgress(progress);
        }
    }
}
