/*
 * Rx error action that logs a throwable's message under the ChatMessageFragment tag.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;

import rx.functions.Action1;

class ErrorLogSubscriber implements Action1<Throwable> {
    final ChatMessageFragment fragment;

    ErrorLogSubscriber(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable throwable) {
        // getMessage may return null, and that null is passed on to the logger as is.
        MyLog.errorWithTag("ChatMessageFragment", throwable.getMessage());
    }
}
