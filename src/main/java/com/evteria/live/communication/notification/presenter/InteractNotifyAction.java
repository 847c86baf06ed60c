/*
 * Runs when InteractNotifyPresenter.loadInitial emits. It ignores the emitted value, clears the
 * interactive-type unread count, then asks NotificationCloud to fetch interactive notifications
 * with the presenter as page callback, so pages arrive in onPageReceived.
 */
package com.evteria.live.communication.notification.presenter;

import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.UnreadCountManager;

import rx.functions.Action1;

class InteractNotifyAction implements Action1 {
    final InteractNotifyPresenter presenter;

    InteractNotifyAction(InteractNotifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        this.handleMarkRead((Integer) o);
    }

    public void handleMarkRead(Integer unused) {
        UnreadCountManager.setUnreadCount(NotificationCloud.interactiveType, 0);
        NotificationCloud.fetchNotifications(3, NotificationCloud.interactiveType, presenter);
    }
}
