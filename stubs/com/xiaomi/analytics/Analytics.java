package com.xiaomi.analytics;

import android.content.Context;

/** Stand-in for the vendor's ad analytics SDK: hands out trackers; records nothing. */
public class Analytics {

    private static Analytics sInstance;

    private boolean mDebugOn;

    public static synchronized Analytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    public void setDebugOn(boolean debugOn) {
        mDebugOn = debugOn;
    }

    public Tracker getTracker(String configKey) {
        return new Tracker(configKey);
    }
}
