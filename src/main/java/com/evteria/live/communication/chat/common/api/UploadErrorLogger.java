/*
 * Error handler for the video upload flow that logs the throwable at verbose level under the
 * ChatMessageSendManager tag. The upload callback it receives is kept as a field, and nothing is
 * retried here.
 */
package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * 上传失败时记录日志
 */
class UploadErrorLogger implements Action1<Throwable> {
    final ChatMessageSendManager.CoverUploadCallback uploadCallback;

    UploadErrorLogger(ChatMessageSendManager.CoverUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void call(Throwable throwable) {
        logUploadError(throwable);
    }

    public void logUploadError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatMessageSendManager", "error while processing upload", throwable);
    }

}
