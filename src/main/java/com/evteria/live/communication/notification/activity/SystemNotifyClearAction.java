/*
 * Rx action for the system notification screen. It sets the system-type unread count to 0, then
 * asks NotificationCloud to fetch system notifications with the activity as receiver.
 */
package com.evteria.live.communication.notification.activity;

import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.UnreadCountManager;

import rx.functions.Action1;

class SystemNotifyClearAction implements Action1 {

    final SystemNotifyActivity activity;

    SystemNotifyClearAction(SystemNotifyActivity act) {
        this.activity = act;
    }

    @Override
    public void call(Object obj) {
        this.clearSystemNotifies((Integer) obj);
    }

    public void clearSystemNotifies(Integer result) {
        UnreadCountManager.setUnreadCount(NotificationCloud.systemType, 0);
        // The count is reset before the fetch, so the unread badge is already 0 while the fetch is
        // still running.
        NotificationCloud.fetchNotifications(3, NotificationCloud.systemType, this.activity);
    }
}
