/*
 * Observable source for dealNotification. When subscribed, it performs the deal request on the
 * subscribing thread and emits the response ret code as a single Integer, or an error if no
 * response came back, and then completes.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.log.MyLog;
import com.evteria.live.proto.Notification.DealMiliaoNotificationResponse;

import rx.Observable;
import rx.Subscriber;

class DealSubscribe implements Observable.OnSubscribe {
    final DealNotificationPresenter presenter;
    final String notifyId;
    final int dealType;

    DealSubscribe(DealNotificationPresenter presenter, String notifyId, int dealType) {
        this.presenter = presenter;
        this.notifyId = notifyId;
        this.dealType = dealType;
    }

    @Override
    public void call(Object o) {
        this.subscribeDeal((Subscriber<? super Integer>) o);
    }

    public void subscribeDeal(Subscriber<? super Integer> subscriber) {
        MyLog.warnWithTag(presenter.getClass().getSimpleName(), "deal notification notifyId: " + this.notifyId + " dealType: " + dealType);
        // Blocks until the server answers; dealNotification subscribes on Schedulers.io(), so this
        // wait happens off the main thread.
        DealMiliaoNotificationResponse rsp = this.presenter.requestDeal(this.notifyId, this.dealType);
        if (rsp != null) {
            subscriber.onNext(rsp.getRet());
        } else {
            subscriber.onError(new RuntimeException("rsp is null"));
        }
        subscriber.onCompleted();
    }
}
