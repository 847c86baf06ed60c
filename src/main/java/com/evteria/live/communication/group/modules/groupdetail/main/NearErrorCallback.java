/*
 * Error subscriber for GroupNearDetailActivity's background work; call casts the emitted item to
 * Throwable and passes it to handleError.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import rx.functions.Action1;

class NearErrorCallback implements Action1 {
    final GroupNearDetailActivity nearActivity;

    NearErrorCallback(GroupNearDetailActivity nearActivity) {
        this.nearActivity = nearActivity;
    }

    @Override
    public void call(Object throwable) {
        handleError((Throwable) throwable);
    }

    public void handleError(Throwable throwable) {
    }
}
