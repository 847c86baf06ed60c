/*
 * Error callback for GroupNotifyActivity's background acknowledgement of system notifications.
 * Each error is logged verbosely with the activity's tag and the throwable, and nothing else
 * happens.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import com.base.log.MyLog;

import rx.functions.Action1;

class GroupNotifyErrorAction implements Action1<Throwable> {
    final GroupNotifyActivity activity;
    GroupNotifyErrorAction(final GroupNotifyActivity activity) {
        this.activity = activity;
    }

    public void handleError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable(this.activity.TAG, "error while acking sys notify", throwable) ;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }
}
