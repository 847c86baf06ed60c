package com.xiaomi.channel.base.preference;

import android.content.Context;

import com.base.preference.PreferenceUtils;

/**
 * Short forms over the app's default preferences ({@link com.base.preference.Prefs}) used by the
 * older screens: one-time flags, two-argument getters and save* synonyms of the put* writers.
 */
public abstract class PrefUtils extends PreferenceUtils {

    /** Whether the preference holds any value for the key. */
    public static boolean contains(Context context, String key) {
        return contains2(context, key);
    }

    /** The boolean under the key, false when unset. */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /** Whether the one-time flag under the key has been set. */
    public static boolean isFlagSet(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getFloat2(context, key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        putFloat2(context, key, value);
    }
}
