package com.xiaomi.channel.namecard.utils;

import android.content.Context;

import com.base.preference.MLPreferenceUtils;

/** Local profile settings of the signed-in user. */
public class ProfileSettings {
    private static final String PREF_BIRTHDAY_HIDDEN = "pref_birthday_hidden";

    public static boolean isBirthdayHidden(Context context) {
        return MLPreferenceUtils.getSettingBoolean(context, PREF_BIRTHDAY_HIDDEN, true);
    }

    public static void setBirthdayHidden(Context context, boolean hidden) {
        MLPreferenceUtils.setSettingBoolean(context, PREF_BIRTHDAY_HIDDEN, hidden);
    }
}
