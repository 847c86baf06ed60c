/*
 * Error handler for the group chat delete stream: it casts its argument to Throwable and logs it
 * at verbose level under the GroupChatMessageLogicPresenter tag, doing nothing else.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class GroupChatDeleteErrorAction implements Action1 {
    final GroupChatMessageLogicPresenter presenter;

    GroupChatDeleteErrorAction(GroupChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        onDeleteError((Throwable) throwable);
    }

    public void onDeleteError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("GroupChatMessageLogicPresenter", "error while deleting chat msg", throwable);
    }
}
