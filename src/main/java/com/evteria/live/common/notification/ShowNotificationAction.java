/*
 * An Rx action that checks each NotificationItem against the center's filters and, unless a filter
 * rejects it, posts it to the system under its id.
 */
package com.evteria.live.common.notification;

import com.base.log.MyLog;

import rx.functions.Action1;

class ShowNotificationAction implements Action1 {

    final NotificationCenter manager;

    ShowNotificationAction(NotificationCenter manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        displayNotification((NotificationItem) o);
    }

    public void displayNotification(NotificationItem item) {
        boolean isAllAccept = true;
        for (NotifyConfig filter: manager.filters) {
            // Only filters whose source list contains the item's source are asked. The first
            // rejection ends the loop, and an item that no filter covers is shown.
            if (filter.getSources() != null && filter.getSources().contains(item.getFrom())) {
                isAllAccept = filter.accepts(item);
                if (!isAllAccept) {
                    break;
                }
            }
        }
        if (isAllAccept){
            MyLog.warnWithTag(NotificationCenter.TAG, "showNotification to system");
            // Any notification already posted under the same id is removed before the new one is
            // posted.
            manager.notificationManager.cancel(item.getNotificationId());
            manager.notificationManager.notify(item.getNotificationId(), item.toNotification());
        }
    }
}
