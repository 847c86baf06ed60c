/*
 * Error hook that takes the subscription stored in slot 0 of the shared array out of the manager's
 * mSubscriptions; the throwable is ignored. The slot is read only when call runs, so it may be set
 * later.
 */
package com.evteria.live.communication.group;

import rx.Subscription;
import rx.functions.Action1;

class ErrorUnsubscribeAction2 implements Action1<Throwable> {
    final CurrentGroupInfoManager manager;
    final Subscription[] subscriptions;

    ErrorUnsubscribeAction2(CurrentGroupInfoManager manager, Subscription[] subscriptions) {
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
