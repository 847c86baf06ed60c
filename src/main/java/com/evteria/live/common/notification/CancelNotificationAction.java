/*
 * An Rx action that cancels a system notification by id: NotificationCenter.cancelNotification
 * subscribes it on its serial scheduler, and call casts the emitted value to Integer.
 */
package com.evteria.live.common.notification;

import rx.functions.Action1;

class CancelNotificationAction implements Action1 {

    final NotificationCenter manager;

    CancelNotificationAction(NotificationCenter manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        cancel((Integer) o);
    }

    public void cancel(Integer notificationId) {
        manager.notificationManager.cancel(notificationId);
    }
}
