package com.evteria.live.communication.notification;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.NotificationChatThreadItem;

/**
 * Unread counts of the notice inbox by notify type (system, interactive, follow, discuss), kept
 * per account. The interactive, follow and discuss counts together are the unread count of the
 * notice thread (101) in the chat list.
 */
public class UnreadCountManager {

    private static final String KEY_UNREAD = "notify_unread_count_";
    private static final String KEY_TOP = "notify_thread_top_";

    public static int getUnreadCount(int type) {
        return Prefs.getInt(GlobalData.getApplication(), key(KEY_UNREAD) + type, 0);
    }

    public static void setUnreadCount(int type, int count) {
        Prefs.putInt(GlobalData.getApplication(), key(KEY_UNREAD) + type, Math.max(count, 0));
        if (type != NotificationCloud.systemType) {
            updateNoticeThread();
        }
    }

    public static boolean isTop() {
        return Prefs.getBoolean(GlobalData.getApplication(), key(KEY_TOP), false);
    }

    /**
     * Whether the notice thread is pinned to the top of the chat list.
     */
    public static void setTop(boolean top) {
        Prefs.putBoolean(GlobalData.getApplication(), key(KEY_TOP), top);
    }

    private static void updateNoticeThread() {
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(101L, 101);
        if (item == null) {
            item = new NotificationChatThreadItem();
            if (isTop()) {
                item.addThreadSettingFlag(2L);
            }
        }
        item.setUnreadCount(getUnreadCount(NotificationCloud.interactiveType)
                + getUnreadCount(NotificationCloud.followType)
                + getUnreadCount(NotificationCloud.discussType));
        ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
    }

    private static String key(String prefix) {
        return prefix + UserAccountManager.getInstance().getAccountKey() + "_";
    }
}
