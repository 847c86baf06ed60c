/*
 * Error handler that casts its argument to Throwable and logs it at verbose level under the
 * GroupChatMessageLogicPresenter tag with a read-sending message; nothing else runs.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class GroupChatReadErrorAction implements Action1 {
    final GroupChatMessageLogicPresenter presenter;

    GroupChatReadErrorAction(GroupChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        onReadError((Throwable) throwable);
    }

    public void onReadError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("GroupChatMessageLogicPresenter", "error while sending msg read async", throwable);
    }
}
