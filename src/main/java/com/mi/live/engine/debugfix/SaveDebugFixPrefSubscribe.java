/*
 * Observable source that, on each subscription, writes the given flag to preferences under
 * pref_debug_fix_streamer, then emits that same flag once and completes. The preference write runs
 * on the subscribing thread and finishes before anything is emitted.
 */
package com.mi.live.engine.debugfix;

import com.base.app.GlobalData;
import com.base.preference.Prefs;

import rx.Observable;
import rx.Subscriber;

class SaveDebugFixPrefSubscribe implements Observable.OnSubscribe {

    final DebugFixManager manager;

    final boolean debugFixEnabled;

    SaveDebugFixPrefSubscribe(DebugFixManager manager, boolean debugFixEnabled) {
        this.manager = manager;
        this.debugFixEnabled = debugFixEnabled;
    }

    @Override
    public void call(Object subscriber) {
        emitDebugFixPref((Subscriber) subscriber);
    }

    public void emitDebugFixPref(Subscriber<? super Boolean> subscriber) {
        Prefs.putBoolean2(GlobalData.getApplication(), "pref_debug_fix_streamer", this.debugFixEnabled);
        subscriber.onNext(this.debugFixEnabled);
        subscriber.onCompleted();
    }
}
