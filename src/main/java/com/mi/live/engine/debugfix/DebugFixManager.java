package com.mi.live.engine.debugfix;

import com.base.app.GlobalData;
import com.base.preference.Prefs;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The streamer's debug-fix switch: kept in preferences and read back at start.
 */
public class DebugFixManager {
    static final String TAG = "DebugFixManager";
    private static final String PREF_DEBUG_FIX = "pref_debug_fix_streamer";

    private static final DebugFixManager sInstance = new DebugFixManager();

    volatile boolean debugFix = Prefs.getBoolean2(GlobalData.getApplication(), PREF_DEBUG_FIX, false);

    public static DebugFixManager getInstance() {
        return sInstance;
    }

    public boolean isDebugFix() {
        return debugFix;
    }

    /** Saves the switch off the main thread; the value in use changes once it is saved. */
    @SuppressWarnings("unchecked")
    public void setDebugFix(boolean enabled) {
        Observable.create(new SaveDebugFixPrefSubscribe(this, enabled))
                .subscribeOn(Schedulers.io())
                .subscribe(new SetDebugFixAction(this), new ErrorLogAction(this));
    }
}
