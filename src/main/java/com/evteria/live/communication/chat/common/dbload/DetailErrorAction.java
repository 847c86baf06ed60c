/*
 * Logs any error from the pack detail stream started by EmoticonPresenter.loadPackage under
 * EmoticonPresenter.TAG; the view is not told.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class DetailErrorAction implements Action1<Throwable> {
    final EmoticonPresenter presenter;

    DetailErrorAction(EmoticonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        logDetailError(throwable);
    }

    public void logDetailError(Throwable th) {
        MyLog.infoWithThrowable(EmoticonPresenter.TAG, th);
    }
}
