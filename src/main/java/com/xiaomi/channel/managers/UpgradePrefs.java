package com.xiaomi.channel.managers;

import android.content.Context;

import com.base.preference.MLPreferenceUtils;

/**
 * Preferences kept across upgrades: whether the user is still to be asked about contact matching.
 */
public class UpgradePrefs {
    private static final String PREF_ASK_CONTACT_MATCH = "pref_ask_contact_match";

    public static boolean shouldAskContactMatch(Context context) {
        return MLPreferenceUtils.getSettingBoolean(context, PREF_ASK_CONTACT_MATCH, true);
    }

    public static void setAskContactMatch(Context context, boolean ask) {
        MLPreferenceUtils.setSettingBoolean(context, PREF_ASK_CONTACT_MATCH, ask);
    }
}
