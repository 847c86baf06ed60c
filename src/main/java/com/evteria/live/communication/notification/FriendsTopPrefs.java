package com.evteria.live.communication.notification;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserAccountManager;

/**
 * Whether the new-friends thread (103) is pinned to the top, per account.
 */
public class FriendsTopPrefs {

    private static final String KEY = "pref_want_to_be_friends_top_";

    public static void setWantToBeFriendsTop(boolean top) {
        Prefs.putBoolean(GlobalData.getApplication(), KEY + UserAccountManager.getInstance().getAccountKey(), top);
    }

    public static boolean isWantToBeFriendsTop() {
        return Prefs.getBoolean(GlobalData.getApplication(), KEY + UserAccountManager.getInstance().getAccountKey(), false);
    }
}
