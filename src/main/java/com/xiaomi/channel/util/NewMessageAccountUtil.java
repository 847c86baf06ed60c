package com.xiaomi.channel.util;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;

/**
 * The accounts that have new messages not yet seen, kept for the message notification (see
 * {@link MLNotificationUtils#setNewMessageAccountNames(String)}): one string of account names
 * joined by MLNotificationUtils' separator, saved in the preferences so it outlives the process.
 */
public class NewMessageAccountUtil {

    private static final String PREF_NEW_MSG_ACCOUNT_NAMES = "pref_new_msg_account_names";

    /** The saved account names, "" when there are none. */
    public static String getNewsMsgAccountNames() {
        return MLPreferenceUtils.getSettingString(GlobalData.app(), PREF_NEW_MSG_ACCOUNT_NAMES, "");
    }

    public static void updateNewMsgAccountNames(String accountNames) {
        MLPreferenceUtils.setSettingString(GlobalData.app(), PREF_NEW_MSG_ACCOUNT_NAMES,
                accountNames == null ? "" : accountNames);
    }
}
