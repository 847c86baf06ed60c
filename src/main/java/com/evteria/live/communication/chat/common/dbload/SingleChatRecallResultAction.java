package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

/**
 * Success handler that casts each emitted value to Boolean and passes it to onRecallResult, whose
 * body is empty.
 */
class SingleChatRecallResultAction implements Action1 {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatRecallResultAction(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        onRecallResult((Boolean) o);
    }

    public void onRecallResult(Boolean aBoolean) {

    }
}
