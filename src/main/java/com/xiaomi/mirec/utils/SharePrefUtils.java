package com.xiaomi.mirec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes values of a named SharedPreferences file.
 */
public class SharePrefUtils {
    private static SharedPreferences get(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return get(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        get(context, name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        return get(context, name).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        get(context, name).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return get(context, name).getLong(key, defValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        get(context, name).edit().putLong(key, value).apply();
    }

    /**
     * From the app's default preferences.
     */
    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return get(context, name).getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        get(context, name).edit().putString(key, value).apply();
    }
}
