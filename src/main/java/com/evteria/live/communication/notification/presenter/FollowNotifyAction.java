/*
 * Runs when FollowNotifyPresenter.loadInitial emits. It ignores the emitted value, clears the
 * follow-type unread count, then asks NotificationCloud to fetch follow notifications with the
 * presenter as page callback, so pages arrive in onPageReceived.
 */
package com.evteria.live.communication.notification.presenter;

import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.UnreadCountManager;

import rx.functions.Action1;

class FollowNotifyAction implements Action1 {
    final FollowNotifyPresenter presenter;

    FollowNotifyAction(FollowNotifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        this.handleFollowResult((Integer) o);
    }

    public void handleFollowResult(Integer unused) {
        UnreadCountManager.setUnreadCount(NotificationCloud.followType, 0);
        NotificationCloud.fetchNotifications(3, NotificationCloud.followType, this.presenter);
    }
}
