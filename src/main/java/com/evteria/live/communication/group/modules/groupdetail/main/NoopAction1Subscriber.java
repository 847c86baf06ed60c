/*
 * Rx Action1 that ignores each value it receives, giving a subscriber callback with no effect.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import rx.functions.Action1;

class NoopAction1Subscriber implements Action1<Object> {
    final GroupDetailActivity activity;

    NoopAction1Subscriber(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        // do nothing
    }
}
