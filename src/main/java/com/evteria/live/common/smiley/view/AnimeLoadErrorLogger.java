/*
 * Rx error callback that hands each Throwable to logError, which logs it with its stack trace at
 * info level under AnimeSmileyPicker.TAG.
 */
package com.evteria.live.common.smiley.view;

import com.base.log.MyLog;

import rx.functions.Action1;

class AnimeLoadErrorLogger implements Action1<Throwable> {
    final AnimeSmileyPicker picker;

    AnimeLoadErrorLogger(AnimeSmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Throwable error) {
        logError(error);
    }

    public void logError(Throwable throwable) {
        MyLog.infoWithThrowable(AnimeSmileyPicker.TAG, throwable);
    }
}
