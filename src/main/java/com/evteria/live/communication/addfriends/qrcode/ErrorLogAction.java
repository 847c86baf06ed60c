/*
 * Logs an error from the presenter's QR generation stream under RqCodePresenter.TAG, casting the
 * object to Throwable; nothing is passed on to the view.
 */
package com.evteria.live.communication.addfriends.qrcode;

import com.base.log.MyLog;

import rx.functions.Action1;

class ErrorLogAction implements Action1 {
    final RqCodePresenter presenter;

    ErrorLogAction(RqCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        logQrError((Throwable) o);
    }

    public void logQrError(Throwable throwable) {
        MyLog.e(RqCodePresenter.TAG, "genCode error = " + throwable);
    }
}
