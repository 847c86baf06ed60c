/*
 * Success handler that casts each emitted value to Boolean and passes it to onReadResult, whose
 * body is empty.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class SingleChatReadResultAction implements Action1 {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatReadResultAction(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        onReadResult((Boolean) o);
    }

    public void onReadResult(Boolean aBoolean) {

    }
}
