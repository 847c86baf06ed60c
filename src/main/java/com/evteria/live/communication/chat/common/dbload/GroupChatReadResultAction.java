/*
 * Success handler that casts each emitted value to Boolean and passes it to onReadResult, whose
 * body is empty.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class GroupChatReadResultAction implements Action1 {
    final GroupChatMessageLogicPresenter presenter;

    GroupChatReadResultAction(GroupChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object result) {
        onReadResult((Boolean) result);
    }

    public void onReadResult(Boolean aBoolean) {

    }
}
