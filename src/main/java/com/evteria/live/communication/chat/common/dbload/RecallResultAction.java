/*
 * Success handler for saveMessage's stream; it casts the emitted value to Boolean and then ignores
 * it.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class RecallResultAction implements Action1 {
    final GroupChatMessageLogicPresenter presenter;

    RecallResultAction(GroupChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        onRecallResult((Boolean) o);
    }

    public void onRecallResult(Boolean aBoolean) {
    }
}
