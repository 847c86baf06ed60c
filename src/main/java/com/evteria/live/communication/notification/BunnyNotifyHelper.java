package com.evteria.live.communication.notification;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.SystemChatThreadItem;
import com.evteria.live.communication.notification.activity.EncryptBunnyNotifyActivity;
import com.evteria.live.communication.notification.manager.NotifyRepository;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;

import java.util.List;

/**
 * The encrypt-bunny notice thread (105): shows the newest bunny notice; while notices are turned
 * on, new ones also count as unread.
 */
public class BunnyNotifyHelper {

    private static final String KEY_ENABLED = "pref_bunny_notify_enabled_";
    private static final String KEY_TOP = "pref_bunny_notify_top_";

    public static boolean isBunnyNotifyEnabled() {
        return Prefs.getBoolean(GlobalData.getApplication(), KEY_ENABLED + UserAccountManager.getInstance().getAccountKey(), true);
    }

    public static void setPutTop(boolean top) {
        Prefs.putBoolean(GlobalData.getApplication(), KEY_TOP + UserAccountManager.getInstance().getAccountKey(), top);
    }

    private static boolean isPutTop() {
        return Prefs.getBoolean(GlobalData.getApplication(), KEY_TOP + UserAccountManager.getInstance().getAccountKey(), false);
    }

    /**
     * The thread showing the newest stored notice; null when there is none.
     */
    public static SystemChatThreadItem buildLatestThread() {
        List<BunnyNotifyModel> latest = NotifyRepository.getInstance().queryNotifies(Long.MAX_VALUE, 1);
        if (latest == null || latest.isEmpty()) {
            return null;
        }
        SystemChatThreadItem item = new SystemChatThreadItem();
        fill(item, latest.get(0));
        return item;
    }

    /**
     * Takes a newly received notice into the thread.
     */
    public static ChatThreadItem onBunnyNotify(BunnyNotifyModel model) {
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(105L, 105);
        if (item == null) {
            item = new SystemChatThreadItem();
        }
        fill(item, model);
        if (isBunnyNotifyEnabled() && !EncryptBunnyNotifyActivity.isForeground) {
            item.setUnreadCount(item.getUnreadCount() + 1);
        }
        return item;
    }

    private static void fill(ChatThreadItem item, BunnyNotifyModel model) {
        item.setContent(model.formatMessage(model.getBidder(), model.getBelonger()));
        item.setSendTime(model.getTimestamp());
        if (isPutTop()) {
            item.addThreadSettingFlag(2L);
        }
    }
}
