/*
 * Error handler for a group-creation Rx subscription that logs the throwable under the activity's
 * tag and does nothing else.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.base.log.MyLog;

import rx.functions.Action1;

class LogErrorAction implements Action1<Throwable> {
    final SelectToCreateGroupActivity activity;

    LogErrorAction(SelectToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable e) {
        MyLog.infoWithThrowable(this.activity.TAG, e);
    }
}
