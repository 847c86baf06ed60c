/*
 * Observable source for pullFromServer. On subscription it clears the discuss unread count and
 * asks NotificationCloud to fetch discuss notifications with the presenter as page callback. It
 * then completes without emitting a value, and the pages arrive later through the presenter's
 * onPageReceived.
 */
package com.evteria.live.communication.notification.presenter;

import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.UnreadCountManager;

import rx.Observable;
import rx.Subscriber;

class QuerySubscribe implements Observable.OnSubscribe {
    final NotifyListPresenter presenter;

    QuerySubscribe(NotifyListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        this.subscribeQuery((Subscriber<? super Object>) o);
    }

    public void subscribeQuery(Subscriber<? super Object> subscriber) {
        UnreadCountManager.setUnreadCount(NotificationCloud.discussType, 0);
        NotificationCloud.fetchNotifications(3, NotificationCloud.discussType, this.presenter);
        subscriber.onCompleted();
    }
}
