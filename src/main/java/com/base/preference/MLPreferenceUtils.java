package com.base.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.app.GlobalData;

/**
 * 设置项的读写, 存在应用的默认偏好里 (见 {@link Prefs}).
 */
public abstract class MLPreferenceUtils extends Prefs {

    /**
     * The same key {@code KeyboardHeightPrefs.setUserLogoff} writes.
     */
    private static final String PREF_USER_LOGOFF = "pref_user_logoff";
    private static final String PREF_WRONG_PASSWORD = "pref_wrong_password";
    private static final String PREF_NEARBY_STATUS = "pref_nearby_status";
    private static final String PREF_ALLOW_MOBILE_CALL = "pref_allow_mobile_call";

    public static boolean getSettingBoolean(Context context, String key, boolean defValue) {
        return getBoolean2(context, key, defValue);
    }

    public static void setSettingBoolean(Context context, String key, boolean value) {
        putBoolean2(context, key, value);
    }

    public static int getSettingInt(Context context, String key, int defValue) {
        return getInt3(context, key, defValue);
    }

    public static void setSettingInt(Context context, String key, int value) {
        putInt3(context, key, value);
    }

    public static long getSettingLong(Context context, String key, long defValue) {
        return getLong3(context, key, defValue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        putLong3(context, key, value);
    }

    public static String getSettingString(Context context, String key, String defValue) {
        return getString2(context, key, defValue);
    }

    public static void setSettingString(Context context, String key, String value) {
        putString2(context, key, value);
    }

    public static float getSettingFloat(Context context, String key, float defValue) {
        return getFloat2(context, key, defValue);
    }

    public static void setSettingFloat(Context context, String key, float value) {
        putFloat2(context, key, value);
    }

    public static boolean hasKey(Context context, String key) {
        return contains2(context, key);
    }

    /**
     * Adds one to the count kept under the key.
     */
    public static void increaseSettingInt(SharedPreferences sp, String key) {
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    /**
     * Appends text to the string kept under the key.
     */
    public static void appendSettingString(SharedPreferences sp, String key, String append) {
        sp.edit().putString(key, sp.getString(key, "") + append).apply();
    }

    public static boolean getIsLogOff(Context context) {
        return getBoolean2(context, PREF_USER_LOGOFF, false);
    }

    public static void setIsLogOff(Context context, boolean logOff) {
        putBoolean2(context, PREF_USER_LOGOFF, logOff);
    }

    public static boolean getIsWrongPassword(Context context) {
        return getBoolean2(context, PREF_WRONG_PASSWORD, false);
    }

    public static void setWrongPassword(Context context, boolean wrong) {
        putBoolean2(context, PREF_WRONG_PASSWORD, wrong);
    }

    public static int getNearbyStatus() {
        return getInt3(GlobalData.getApplication(), PREF_NEARBY_STATUS, 0);
    }

    public static void setNearbyStatus(int status) {
        putInt3(GlobalData.getApplication(), PREF_NEARBY_STATUS, status);
    }

    /**
     * @return 是否允许在移动数据网络下通话
     */
    public static boolean getStateMobileCall() {
        return getBoolean2(GlobalData.getApplication(), PREF_ALLOW_MOBILE_CALL, false);
    }
}
