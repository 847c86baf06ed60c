package com.base.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.app.GlobalData;

import java.util.concurrent.CopyOnWriteArrayList;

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
    private static final String PREF_NEARBY_SORT_ORDER = "pref_nearby_sort_order";
    private static final String PREF_NEARBY_EXPIRE = "pref_nearby_expire";
    private static final String PREF_ALLOW_MOBILE_CALL = "pref_allow_mobile_call";
    private static final String PREF_KICK_OFF = "pref_kick_off";
    private static final String PREF_PASSWORD_VERIFYED = "pref_password_verifyed";

    /** Told of each setting written through the setSetting* methods (key and new value). */
    public interface PrefObserver {
        void notifyPrefChange(String key, Object value);
    }

    private static final CopyOnWriteArrayList<PrefObserver> sPrefObservers = new CopyOnWriteArrayList<PrefObserver>();

    public static void addPrefObserver(PrefObserver observer) {
        if (observer != null) {
            sPrefObservers.addIfAbsent(observer);
        }
    }

    public static void removePrefObserver(PrefObserver observer) {
        sPrefObservers.remove(observer);
    }

    private static void notifyPrefChange(String key, Object value) {
        for (PrefObserver observer : sPrefObservers) {
            observer.notifyPrefChange(key, value);
        }
    }

    public static boolean getSettingBoolean(Context context, String key, boolean defValue) {
        return getBoolean2(context, key, defValue);
    }

    /** The same as getSettingBoolean (GroupListActivity's "pref_gp_failed"). */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSettingBoolean(context, key, defValue);
    }

    public static void setSettingBoolean(Context context, String key, boolean value) {
        putBoolean2(context, key, value);
        notifyPrefChange(key, value);
    }

    public static int getSettingInt(Context context, String key, int defValue) {
        return getInt3(context, key, defValue);
    }

    public static void setSettingInt(Context context, String key, int value) {
        putInt3(context, key, value);
        notifyPrefChange(key, value);
    }

    public static long getSettingLong(Context context, String key, long defValue) {
        return getLong3(context, key, defValue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        putLong3(context, key, value);
        notifyPrefChange(key, value);
    }

    public static String getSettingString(Context context, String key, String defValue) {
        return getString2(context, key, defValue);
    }

    public static void setSettingString(Context context, String key, String value) {
        putString2(context, key, value);
        notifyPrefChange(key, value);
    }

    public static float getSettingFloat(Context context, String key, float defValue) {
        return getFloat2(context, key, defValue);
    }

    public static void setSettingFloat(Context context, String key, float value) {
        putFloat2(context, key, value);
        notifyPrefChange(key, value);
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

    /** The sort order last chosen in the nearby list; 0 until one is chosen. */
    public static int getNearbySortOrder() {
        return getInt3(GlobalData.getApplication(), PREF_NEARBY_SORT_ORDER, 0);
    }

    public static void setNearbySortOrder(int sortOrder) {
        putInt3(GlobalData.getApplication(), PREF_NEARBY_SORT_ORDER, sortOrder);
    }

    /** How long the own nearby position stays visible, in ms (-1 = never expires); one day until chosen. */
    public static long getNearbyExpire() {
        return getLong3(GlobalData.getApplication(), PREF_NEARBY_EXPIRE, android.text.format.DateUtils.DAY_IN_MILLIS);
    }

    public static void setNearbyExpire(long expireMs) {
        putLong3(GlobalData.getApplication(), PREF_NEARBY_EXPIRE, expireMs);
    }

    /**
     * @return 是否允许在移动数据网络下通话
     */
    public static boolean getStateMobileCall() {
        return getBoolean2(GlobalData.getApplication(), PREF_ALLOW_MOBILE_CALL, false);
    }

    public static void removePreference(Context context, String key) {
        removeKey(context, key);
    }

    /**
     * @return whether this account was signed out because it signed in on another device
     */
    public static boolean getIsKickOff(Context context, boolean defValue) {
        return getBoolean2(context, PREF_KICK_OFF, defValue);
    }

    public static void setIsKickOff(Context context, boolean kickOff) {
        putBoolean2(context, PREF_KICK_OFF, kickOff);
    }

    /**
     * @return whether the password of the signed-in account has been verified
     */
    public static boolean getIsPasswordVerifyed(Context context, boolean defValue) {
        return getBoolean2(context, PREF_PASSWORD_VERIFYED, defValue);
    }

    public static void setIsPasswordVerifyed(Context context, boolean verified) {
        putBoolean2(context, PREF_PASSWORD_VERIFYED, verified);
    }

    /*
     * The old notification settings, each a bit mask kept as a list value (bit 1 sound, bit 2
     * vibrate; sound and vibrate when unset). They are only read to move them to the separate
     * switches.
     */

    public static int getMsgNotificationMode(Context context) {
        return getNotificationMode(context, "pref_conversion_notification");
    }

    public static int getNewNotiMsgNotificationMode(Context context) {
        return getNotificationMode(context, "pref_new_noti_msg_notification");
    }

    public static int getWallNotificationMode(Context context) {
        return getNotificationMode(context, "pref_broadcast_notification");
    }

    public static int getSixinNotificationMode(Context context) {
        return getNotificationMode(context, "sixin_remind_setting");
    }

    private static int getNotificationMode(Context context, String key) {
        try {
            return Integer.parseInt(getSettingString(context, key, "3"));
        } catch (NumberFormatException e) {
            return 3;
        }
    }

    /**
     * @return the old switch for group message notifications (on when unset)
     */
    public static boolean isMucMsgNotify(Context context) {
        return getSettingBoolean(context, "pref_muc_notification", true);
    }

    /**
     * The value of the "pref_fri_varify" list for the server's friend-confirm status:
     * 0 (no confirmation) NO_VERIFY, 2 (not addable) NO_ADD, anything else VERIFY.
     */
    public static String getFriVarufyStr(int confirmStatus) {
        if (confirmStatus == 0) {
            return "NO_VERIFY";
        } else if (confirmStatus == 2) {
            return "NO_ADD";
        }
        return "VERIFY";
    }

    /** The server's friend-confirm status for a "pref_fri_varify" value; the inverse of getFriVarufyStr. */
    public static int parseVerifyMode(String value) {
        if ("NO_VERIFY".equals(value)) {
            return 0;
        } else if ("NO_ADD".equals(value)) {
            return 2;
        }
        return 1;
    }
}
