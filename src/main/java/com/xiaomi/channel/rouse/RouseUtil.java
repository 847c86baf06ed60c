package com.xiaomi.channel.rouse;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;

/**
 * The rouse ("come back") side of a new account: once an account has been registered (its
 * password set), the time of its registration is kept for it, per account (the key ends with the
 * uuid), in the app's settings as SpRouse keeps the other rouse preferences. Written from its
 * callers: RegisterInputPasswordActivity and SnsInputPasswordActivity, right after the new account
 * is added.
 */
public class RouseUtil {
    private static final String KEY_REGISTER_TIME = "pref_rouse_register_time_";

    /** Keeps the time at which the account uuid was registered. */
    public static void registerUser(String uuid) {
        MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_REGISTER_TIME + uuid, System.currentTimeMillis());
    }
}
