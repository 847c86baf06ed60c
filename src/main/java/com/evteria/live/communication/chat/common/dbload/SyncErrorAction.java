/*
 * Error handler for saveMessage's stream: it casts the value to Throwable and logs it at verbose
 * level with the presenter's tag, doing nothing else.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class SyncErrorAction implements Action1 {
    final GroupChatMessageLogicPresenter presenter;

    SyncErrorAction(GroupChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        logSyncError((Throwable) o);
    }

    public void logSyncError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("GroupChatMessageLogicPresenter", "error while process message and threads ", throwable);
    }
}
