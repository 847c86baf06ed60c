/*
 * Casts the error from the presenter's user-data stream to Throwable and passes it to handleError.
 */
package com.evteria.live.communication.addfriends.qrcode;

import rx.functions.Action1;

class ErrorAction implements Action1 {
    final RqCodePresenter presenter;

    ErrorAction(RqCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        handleError((Throwable) o);
    }

    public void handleError(Throwable throwable) {

    }
}
