package com.evteria.live.communication.notification;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ContactsChatThreadItem;

import java.util.List;

/**
 * The group notice thread (104): join requests, invitations and other group notices. Its
 * notices are kept as messages of that thread.
 */
public class FriendRequestNotifier {

    private static final String KEY_TOP = "pref_group_notify_top_";

    public static void setPutTop(boolean top) {
        Prefs.putBoolean(GlobalData.getApplication(), KEY_TOP + UserAccountManager.getInstance().getAccountKey(), top);
    }

    private static boolean isPutTop() {
        return Prefs.getBoolean(GlobalData.getApplication(), KEY_TOP + UserAccountManager.getInstance().getAccountKey(), false);
    }

    /**
     * The thread showing the newest stored notice; null when there is none.
     */
    public static ContactsChatThreadItem buildLatestThread() {
        List<AbsChatMessageItem> latest = ChatMessageDBRepository.loadGroupNotifyMessages(104L, 104, Long.MAX_VALUE, 1);
        if (latest == null || latest.isEmpty()) {
            return null;
        }
        ContactsChatThreadItem item = new ContactsChatThreadItem();
        fill(item, latest.get(0));
        return item;
    }

    /**
     * Takes a newly received notice into the thread as its newest, unread entry.
     */
    public static ChatThreadItem onGroupNotify(GroupNotifyMessageItem notify) {
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(104L, 104);
        if (item == null) {
            item = new ContactsChatThreadItem();
        }
        fill(item, notify);
        item.setUnreadCount(item.getUnreadCount() + 1);
        return item;
    }

    private static void fill(ChatThreadItem item, AbsChatMessageItem notify) {
        String text = notify instanceof GroupNotifyMessageItem ? ((GroupNotifyMessageItem) notify).getTitle() : null;
        item.setContent(TextUtils.isEmpty(text) ? notify.getBody() : text);
        item.setSendTime(notify.getSendTime());
        if (isPutTop()) {
            item.addThreadSettingFlag(2L);
        }
    }
}
