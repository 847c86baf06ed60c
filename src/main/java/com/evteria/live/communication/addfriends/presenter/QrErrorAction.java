/*
 * Error callback for QR generation. It logs the failure under the presenter class's simple name
 * and never notifies the view, so the view just receives no bitmap.
 */
package com.evteria.live.communication.addfriends.presenter;

import com.base.log.MyLog;

import rx.functions.Action1;

class QrErrorAction implements Action1<Throwable> {

    final QrCodePresenter presenter;

    QrErrorAction(QrCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onGenerateError(throwable);
    }

    public void onGenerateError(Throwable throwable) {
        MyLog.errorWithTag(presenter.getClass().getSimpleName(), "genCode error = " + throwable);
    }
}
