package com.selvanix.core.c;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): device helpers.
 */
public class c {
    /** This device's id as the music service knows it: the Android id. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
