/*
 * Error hook that removes the subscription in slot 0 of the shared array from the manager's
 * mSubscriptions, ignoring the throwable. The array slot is read at call time, so it can be filled
 * after construction.
 */
package com.evteria.live.communication.group;

import rx.Subscription;
import rx.functions.Action1;

class ErrorUnsubscribeAction implements Action1<Throwable> {
    final CurrentGroupInfoManager manager;
    final Subscription[] subscriptions;

    ErrorUnsubscribeAction(CurrentGroupInfoManager manager, Subscription[] subscriptions) {
        this.manager = manager;
        this.subscriptions = subscriptions;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        manager.mSubscriptions.remove(subscriptions[0]);
    }
}
