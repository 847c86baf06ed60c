/*
 * Observable source that sends a notification acknowledgement through NotificationCloud, with
 * fixed arguments, on the subscribing thread each time it is subscribed. GroupNotifyActivity
 * subscribes it on the io scheduler.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import com.evteria.live.communication.notification.NotificationCloud;

import rx.Observable;
import rx.Subscriber;

class GroupNotifyAckSubscribe implements Observable.OnSubscribe<Object>{
    final GroupNotifyActivity activity;
    GroupNotifyAckSubscribe(final GroupNotifyActivity activity) {
        this.activity = activity;
    }

    public void subscribeAck(Subscriber<? super Object> subscriber) {
        NotificationCloud.ackNotification(3, NotificationCloud.systemType, 0L);
        return;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscribeAck(subscriber);
    }
}
