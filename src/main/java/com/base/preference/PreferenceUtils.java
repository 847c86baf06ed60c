package com.base.preference;

/**
 * The preference helpers of {@link MLPreferenceUtils}, under the name some callers use.
 */
public abstract class PreferenceUtils extends MLPreferenceUtils {

    public static void removePreference(android.content.Context context, String key) {
        remove(context, key);
    }

    public static void clearSetting(android.content.Context context, String key) {
        remove(context, key);
    }

    public static void clearPreference(android.content.SharedPreferences sp) {
        sp.edit().clear().apply();
    }

    /**
     * Adds value to the number kept under the key.
     */
    public static void increaseSettingLong(android.content.SharedPreferences sp, String key, long value) {
        sp.edit().putLong(key, sp.getLong(key, 0) + value).apply();
    }

    /**
     * The number kept under the key in the given preferences file.
     */
    public static long getSettingLong(android.content.SharedPreferences sp, String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void setSettingLong(android.content.SharedPreferences sp, String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static void setBoolean(android.content.Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * Logs every setting of the default preferences.
     */
    public static void dumpDefaultPreference(android.content.Context context) {
        java.util.Map<String, ?> all = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getAll();
        for (java.util.Map.Entry<String, ?> e : all.entrySet()) {
            com.base.log.MyLog.v("pref " + e.getKey() + " = " + e.getValue());
        }
    }
}
