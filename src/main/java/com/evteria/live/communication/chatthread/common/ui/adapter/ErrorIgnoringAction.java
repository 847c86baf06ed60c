/*
 * Error handler for the group notification lookup: call forwards each Throwable to onError, whose
 * empty body drops it, so a failed lookup ends quietly with no navigation.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import rx.functions.Action1;

class ErrorIgnoringAction implements Action1<Throwable> {
    final GroupNotifyActionListener parent;

    ErrorIgnoringAction(GroupNotifyActionListener parent) {
        this.parent = parent;
    }

    public void onError(Throwable throwable) {
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }
}
