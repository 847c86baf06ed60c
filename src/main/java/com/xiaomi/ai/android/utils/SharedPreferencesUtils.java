/*
 * Stores and reads strings in the private "aivs_sdk.xml" preferences file: saveDeviceId writes a
 * device id under the device serial as key, and readValue reads any key from that file.
 */
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.ai.log.Logger;

public class SharedPreferencesUtils {
    private static final String TAG = "SharedPreferencesUtils";

    public static void saveDeviceId(Context context, String deviceSn, String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aivs_sdk.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(deviceSn, deviceId);
        // apply saves asynchronously, so a readValue just after returns the new value, though the
        // disk write may still be pending.
        editor.apply();
        Logger.i(TAG, "saveDeviceId: " + deviceSn + ":" + deviceId);
    }

    public static String readValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aivs_sdk.xml", Context.MODE_PRIVATE);
        // Null when the key was never saved, so callers must handle null.
        String value = sharedPreferences.getString(key, null);
        if (value == null) {
            Logger.i(TAG, "readKeyValue: " + key + " has no value");
        } else {
            Logger.i(TAG, "readKeyValue: " + key + ":" + value);
        }
        return value;
    }
}
