/*
 * Error callback that casts the received value to Throwable and logs it at info level under
 * DebugFixManager.TAG; any non-Throwable value fails the cast.
 */
package com.mi.live.engine.debugfix;

import com.base.log.MyLog;

import rx.functions.Action1;

class ErrorLogAction implements Action1 {

    final DebugFixManager manager;

    ErrorLogAction(DebugFixManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object object) {
        logError((Throwable) object);
    }

    public void logError(Throwable throwable) {
        MyLog.infoWithThrowable(DebugFixManager.TAG, throwable);
    }
}
