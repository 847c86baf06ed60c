/*
 * Success handler that casts each emitted value to Boolean and passes it to onDeleteResult, whose
 * body is empty.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class SingleChatDeleteResultAction implements Action1 {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatDeleteResultAction(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        onDeleteResult((Boolean) o);
    }

    public void onDeleteResult(Boolean aBoolean) {

    }
}
