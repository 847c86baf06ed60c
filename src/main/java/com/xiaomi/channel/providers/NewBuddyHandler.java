package com.xiaomi.channel.providers;

import android.content.Context;

import com.base.log.MyLog;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.data.MessageData;

/**
 * Opens the conversation of each newly added buddy with a "new buddy" row
 * (MessageType.NEW_BUDDY_CONVERSATION), which MessageListItem shows as the buddy's card.
 */
public class NewBuddyHandler {

    /**
     * The arrays run in parallel, one index per inserted buddy row: account, buddy row id, buddy
     * type, display name and the reason message sent with the request (the row's body).
     */
    public static void insertNewBuddyConversations(String[] accounts, long[] buddyIds, int[] types,
            String[] names, String[] reasons, Context context) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < accounts.length; i++) {
            MessageData msgData = new MessageData(reasons[i], true, false, 0, now, now, buddyIds[i],
                    null, 0, MessageType.NEW_BUDDY_CONVERSATION, null, 0, 0, null, null, accounts[i]);
            long id = MessageDatabase.newSms(msgData, context);
            MyLog.v("new buddy conversation " + id + " for " + accounts[i] + " (" + names[i] + ", type " + types[i] + ")");
        }
    }
}
