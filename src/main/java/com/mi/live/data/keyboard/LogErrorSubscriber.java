/*
 * Terminal subscriber for the keyboard-height saves: ignores values and completion and only logs
 * an error.
 */
package com.mi.live.data.keyboard;

import com.base.log.MyLog;

import rx.Subscriber;

final class LogErrorSubscriber extends Subscriber<Object> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        MyLog.logThrowable(e);
    }

    @Override
    public void onNext(Object o) {

    }
}
