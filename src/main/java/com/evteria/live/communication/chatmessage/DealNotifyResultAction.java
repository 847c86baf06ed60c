/*
 * Success handler for the deal-notification chain: it logs the return code emitted by
 * DealNotifySubscriber and maps it to the callback's success or failure method.
 */
package com.evteria.live.communication.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.communication.notification.presenter.DealNotificationPresenter;

import rx.functions.Action1;

class DealNotifyResultAction implements Action1 {
    final DealNotifyManager manager;
    final DealNotificationPresenter.DealCallback callback;

    DealNotifyResultAction(DealNotifyManager manager, DealNotificationPresenter.DealCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Object object) {
        handleResult((Integer) object);
    }

    public void handleResult(Integer ret) {
        MyLog.warnWithTag(manager.tag, "deal notification retCode: " + ret);
        if (callback == null) {
            return;
        }
        // Codes 0, 6300 and 6301 all count as success; any other code, for example 5, goes to
        // onDealFailed(5).
        if (ret == 0 || ret == 6300 || ret == 6301) {
            callback.onDealSuccess(ret);
        } else {
            callback.onDealFailed(ret);
        }
    }
}
