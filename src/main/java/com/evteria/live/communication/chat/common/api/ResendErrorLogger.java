/*
 * Logs errors from the resend flow at info level under the ChatMessageSendManager tag, with no
 * message text. The throwable is not rethrown or passed on, and the stored upload callback is not
 * called.
 */
package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;

import rx.functions.Action1;

class ResendErrorLogger implements Action1<Throwable> {
    final ChatMessageSendManager.RichMediaUploadCallback uploadCallback;

    ResendErrorLogger(ChatMessageSendManager.RichMediaUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void call(Throwable throwable) {
        logResendError(throwable);
    }

    public void logResendError(Throwable throwable) {
        MyLog.infoWithThrowable("ChatMessageSendManager", throwable);
    }
    
}
