/*
 * Error callback of dealNotification: prints the throwable and, if a callback was given, reports
 * the fixed code -1 through onDealFailed.
 */
package com.evteria.live.communication.notification.presenter;

import rx.functions.Action1;

class DealErrorAction implements Action1 {
    final DealNotificationPresenter presenter;
    final DealNotificationPresenter.DealCallback callback;

    DealErrorAction(DealNotificationPresenter presenter, DealNotificationPresenter.DealCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object o) {
        this.handleDealError((Throwable) o);
    }

    public void handleDealError(Throwable error) {
        error.printStackTrace();
        if (this.callback != null) {
            this.callback.onDealFailed(-1);
        }
    }
}
