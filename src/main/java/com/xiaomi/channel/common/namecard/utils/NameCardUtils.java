package com.xiaomi.channel.common.namecard.utils;

import android.content.Context;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.data.BuddyEntry;

/**
 * Helpers of the name card screen (NameCardActivity).
 */
public class NameCardUtils {

    /**
     * Whether the card's buddy is the signed-in account: its account name is this client's JID
     * (XiaoMiJID.getAccountName(), the default account of the card screen).
     */
    public static boolean isMyself(Context context, BuddyEntry entry) {
        return entry != null && XiaoMiJID.getInstance(context).isMySelf(entry.accountName);
    }
}
