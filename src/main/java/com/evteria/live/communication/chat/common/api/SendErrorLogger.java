/*
 * Logs failures of asynchronous message sending at verbose level under the ChatMessageSendManager
 * tag; the error is consumed here and not passed on.
 */
package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * 消息发送失败回调
 */
final class SendErrorLogger implements Action1<Throwable> {
    SendErrorLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        logSendError(throwable);
    }

    public void logSendError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatMessageSendManager", "Send message async error", throwable);
    }
}
