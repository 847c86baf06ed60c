/*
 * Success path of dealNotification: receives the server ret code and forwards it to the
 * DealCallback. Codes 0, 6300 and 6301 count as success; 6300 and 6301 are the statuses that
 * buildDealedNotification turns into expired and dealt text. Any other code goes to onDealFailed.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.log.MyLog;

import rx.functions.Action1;

class DealResultAction implements Action1 {
    final DealNotificationPresenter presenter;
    final DealNotificationPresenter.DealCallback callback;

    DealResultAction(DealNotificationPresenter presenter, DealNotificationPresenter.DealCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    //data type is Integer
    @Override
    public void call(Object o) {
        this.handleDealResult((Integer) o);
    }

    public void handleDealResult(Integer retCode) {
        MyLog.warnWithTag(presenter.getClass().getSimpleName(), "deal notification retCode: " + retCode);
        // Without a callback the code is only logged.
        if (this.callback == null) {
            return;
        } else if (retCode == 0 || retCode == 6300 || retCode == 6301) {
            this.callback.onDealSuccess(retCode);
        } else {
            this.callback.onDealFailed(retCode);
        }
    }
}
