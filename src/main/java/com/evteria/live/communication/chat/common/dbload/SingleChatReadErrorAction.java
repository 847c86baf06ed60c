/*
 * Error handler that casts its argument to Throwable and passes it to onReadError, whose body is
 * empty, so read failures are not reported.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class SingleChatReadErrorAction implements Action1 {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatReadErrorAction(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        onReadError((Throwable) throwable);
    }

    public void onReadError(Throwable throwable) {

    }
}
