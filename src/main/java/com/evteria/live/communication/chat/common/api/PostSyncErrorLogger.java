/*
 * Error handler for the synchronous post path: it logs the throwable at verbose level under the
 * ChatMessageSendManager tag and does nothing else with it.
 */
package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;

import rx.functions.Action1;

final class PostSyncErrorLogger implements Action1<Throwable> {
    PostSyncErrorLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        logPostError(throwable);
    }

    public void logPostError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatMessageSendManager", "error while trying post msg sync", throwable);
    }
}
