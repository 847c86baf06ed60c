/*
 * Error handler for the deal-notification Rx chain: it prints the failure's stack trace and
 * reports code -1 to the caller's callback, if one was given.
 */
package com.evteria.live.communication.chatmessage;

import com.evteria.live.communication.notification.presenter.DealNotificationPresenter;

import rx.functions.Action1;

class DealNotifyErrorAction implements Action1 {
    final DealNotifyManager manager;
    final DealNotificationPresenter.DealCallback callback;

    DealNotifyErrorAction(DealNotifyManager manager, DealNotificationPresenter.DealCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Object object) {
        // Rx delivers errors as Throwable, so this cast holds for anything routed to onError.
        handleError((Throwable) object);
    }

    public void handleError(Throwable throwable) {
        throwable.printStackTrace();
        if (callback != null) {
            callback.onDealFailed(-1);
        }
    }
}
