/*
 * Source of the deal-notification Observable: when subscribed on the IO thread, it makes the
 * blocking request through DealNotifyManager and emits the response's return code as a single
 * Integer.
 */
package com.evteria.live.communication.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.proto.Notification.DealMiliaoNotificationResponse;

import rx.Observable;
import rx.Subscriber;

class DealNotifySubscriber implements Observable.OnSubscribe {
    final DealNotifyManager manager;
    final String notifyId;
    final int dealType;
    final int actionType;

    DealNotifySubscriber(DealNotifyManager manager, String notifyId, int dealType, int actionType) {
        this.manager = manager;
        this.notifyId = notifyId;
        this.dealType = dealType;
        this.actionType = actionType;
    }

    @Override
    public void call(Object object) {
        // The class implements the raw OnSubscribe type, so Rx hands the downstream subscriber in
        // as Object, hence the cast.
        subscribeDeal((Subscriber<? super Integer>) object);
    }

    public void subscribeDeal(Subscriber<? super Integer> subscriber) {
        MyLog.warnWithTag(manager.tag, "deal notification notifyId: " + notifyId + " dealType: " + dealType);
        DealMiliaoNotificationResponse response = manager.requestDealNotification(notifyId, dealType, actionType);
        // A null response becomes an error, which DealNotifyErrorAction reports to the callback as
        // -1.
        if (response != null) {
            subscriber.onNext(response.getRet());
        } else {
            subscriber.onError(new RuntimeException("rsp is null"));
        }
        subscriber.onCompleted();
    }
}
