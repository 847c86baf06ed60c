/*
 * Removes the subscription held in slot 0 of the shared array from the manager's mSubscriptions.
 * The slot is read when call runs, so it may be filled after this action is built.
 */
package com.evteria.live.communication.group;

import rx.Subscription;
import rx.functions.Action0;

class CompletionUnsubscribeAction implements Action0 {
    final CurrentGroupInfoManager manager;
    final Subscription[] subscriptions;

    CompletionUnsubscribeAction(CurrentGroupInfoManager manager, Subscription[] subscriptions) {
        this.manager = manager;
        this.subscriptions = subscriptions;
    }

    @Override
    public void call() {
        manager.mSubscriptions.remove(subscriptions[0]);
    }
}
