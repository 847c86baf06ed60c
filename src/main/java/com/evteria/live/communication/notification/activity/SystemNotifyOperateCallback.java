/*
 * Callback for one handle operation on a system notification. Success does nothing here. Failure
 * shows a toast chosen by code, then updates the matching adapter row with the failure code, using
 * the key held in the event's stringValue.
 */
package com.evteria.live.communication.notification.activity;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.notification.presenter.DealNotificationPresenter;

class SystemNotifyOperateCallback implements DealNotificationPresenter.DealCallback {

    final SystemNotifyActivity activity;
    final Events.IntStringEvent item;

    SystemNotifyOperateCallback(SystemNotifyActivity act, Events.IntStringEvent evt) {
        this.activity = act;
        this.item = evt;
    }

    @Override
    public void onDealSuccess(int code) {

    }

    @Override
    public void onDealFailed(int code) {
        // Code 6300 shows notification_expired, 6301 shows notification_dealed and 16011 shows
        // managers_exceed. Any other code, for example 500, falls through to operate_failed.
        if (code == 6300) {
            ToastHelper2.showResId(R.string.notification_expired);
        } else if (code == 6301) {
            ToastHelper2.showResId(R.string.notification_dealed);
        } else if (code == 16011) {
            ToastHelper2.showResId(R.string.managers_exceed);
        } else {
            // Only one toast is shown per failure, because the codes are checked in order with
            // else branches.
            ToastHelper2.showResId(R.string.operate_failed);
        }
        // The row status is updated for every failure code, using the event's string value to pick the
        // item.
        activity.adapter.updateItemByKey(item.stringValue, code);
    }
}
