/*
 * Success handler that casts each emitted value to Boolean and passes it to onSendResult, whose
 * body is empty.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class GroupChatSendResultAction implements Action1 {
    final GroupChatMessageLogicPresenter presenter;

    GroupChatSendResultAction(GroupChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object result) {
        onSendResult((Boolean) result);
    }

    public void onSendResult(Boolean aBoolean) {

    }
}
