/*
 * Error subscriber for the group-info load in WayOfJoinGroupActivity; call casts the emitted
 * object to Throwable and passes it to handleError.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import rx.functions.Action1;

class JoinErrorCallback implements Action1 {
    final WayOfJoinGroupActivity activity;

    JoinErrorCallback(WayOfJoinGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        handleError((Throwable) o);
    }

    public void handleError(Throwable throwable) {
    }
}
