/*
 * Rx action for the new-followers screen that takes the emitted Integer and does nothing with it.
 */
package com.evteria.live.communication.notification.activity;

import rx.functions.Action1;

class NewFollowersEmptyAction implements Action1 {

    final NewFollowersActivity activity;

    NewFollowersEmptyAction(NewFollowersActivity act) {
        this.activity = act;
    }

    @Override
    public void call(Object obj) {
        this.handleEmptyResult((Integer) obj);
    }

    public void handleEmptyResult(Integer integer) {

    }
}
