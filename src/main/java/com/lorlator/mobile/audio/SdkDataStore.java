package com.lorlator.mobile.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Small values the audio engine keeps between calls (measured delays, echo-canceller modes), by
 * name, in the app's preferences. inst() is null outside init() and release().
 */
public final class SdkDataStore {
    private static final String PREF_NAME = "yy_media_sdk_data";

    private static SdkDataStore sInstance;

    private final SharedPreferences mPrefs;

    private SdkDataStore(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new SdkDataStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public static synchronized SdkDataStore inst() {
        return sInstance;
    }

    /** The stored bytes, or null when nothing is stored under the name. */
    public byte[] get(String name) {
        String value = mPrefs.getString(name, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void put(String name, byte[] value) {
        if (value == null) {
            mPrefs.edit().remove(name).apply();
        } else {
            mPrefs.edit().putString(name, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        }
    }
}
