package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the statistics SDK's entry point. Nothing is recorded or uploaded; the settings are
 * accepted, and the device id is a random id made once and kept in the app's preferences.
 */
public class MiStatInterface {

    private static final String PREFS = "mistat_standin";
    private static final String KEY_DEVICE_ID = "device_id";

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void enableLog() {
    }

    public static void enableExceptionCatcher(boolean enable) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd(Context context, String pageName) {
    }

    public static void recordCalculateEvent(String category, String key, long value) {
    }

    public static String getDeviceID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
