/*
 * Clears per-account local data when a user logs out or a different account logs in. Both entry
 * points end in switchAccount, which empties relation, contact, chat, group, notification, smiley,
 * emoji and contact caches and stores, then removes a fixed set of preference keys. unRegister
 * also logs out, resets the chat thread list, clears all preferences and marks the account as
 * switching. clearDataFromDiffAccount wipes data only when the given uuid differs from the stored
 * one.
 */
package com.xiaomi.channel.account;

import android.support.annotation.WorkerThread;

import com.base.app.GlobalData;
import com.base.event.AccountHelper;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;
import com.base.utils.CommonUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.result.TokenExpiredEvent;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.buddycache.StarFriendManager;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.data.status.OnlineStatusManager;
import com.evteria.live.common.notification.NotificationCenter;
import com.evteria.live.common.smiley.view.smileypage.EmojiPage;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.dbload.SmileyDataPresenter;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.notification.manager.DiscussNotifyStore;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.communication.notification.manager.InteractNotifyRepository;
import com.evteria.live.communication.notification.manager.NotifyRepository;
import com.evteria.live.communication.notification.manager.SysNotificationManager;

import org.greenrobot.eventbus.EventBus;

public class AccountTask {
    private static final String TAG = "AccountTask";
    
    /**
     * Compares the uuid of the account now logging in with the stored one. A different uuid clears
     * cached user info, marks the keyboard height prefs as logged off, posts a TokenExpiredEvent
     * and wipes local data. The annotation marks it for a worker thread, and it reaches
     * switchAccount, which deletes database rows.
     */
    @WorkerThread
    public static void clearDataFromDiffAccount(long uuid) {
        MyLog.debug("Switch account" + "clearDataFromDiffAccount uuid " + uuid + " getUuidAsLong() " + UserAccountManager.getInstance().getUuidAsLong());
        if (UserAccountManager.getInstance().getUuid() != uuid) {
            UserInfoManager2.getInstance().clearDataFromDiffAccount();
            KeyboardHeightPrefs.setUserLogoff(GlobalData.getApplication(), true);
            EventBus.getDefault().post(new TokenExpiredEvent());
            switchAccount();
            // Returning here skips the setSwitching(false) below, so on this path the switching
            // flag keeps whatever value it had.
            return;
        }
        // same account logged in again: nothing to clear, just end the switching state
        UserAccountManager.getInstance().setSwitching(false);
    }
    
    /**
     * Logs the current account out. It reports online status 0, calls AccountHelper.logout with
     * code 2, and empties the chat thread cache. It then posts a reset event so listeners drop
     * their thread lists, and removes search history and beauty level keys before wiping all data.
     */
    static void unRegister() {
        MyLog.debugWithTag(TAG, "un register account");
        OnlineStatusManager.syncStatus(0);
        AccountHelper.logout(2);
        ChatThreadItemCache.getInstance().clear();
        EventBus.getDefault().post(new ChatThreadEvents.ChatThreadsResetEvent());
        PreferenceUtils.remove(GlobalData.getApplication(), "pre_key_search_history_broadcast");
        PreferenceUtils.remove(GlobalData.getApplication(), "pre_key_search_history_message");
        PreferenceUtils.remove(GlobalData.getApplication(), "pre_video_beauty_level");
        CommonUtils.resetClick();
        CommonUtils.resetDoubleClick();
        // In this file, only clearDataFromDiffAccount sets the flag back to false, and only when
        // the same uuid logs in again.
        UserAccountManager.getInstance().setSwitching(true);
        PreferenceUtils.remove(GlobalData.getApplication(), "pre_social_lab_tip");
        PreferenceUtils.clearAllPrefs();
        switchAccount();
    }
    
    /**
     * Removes the contact update timestamp, last used name, face beauty level, song search history
     * and last smiley page keys. It runs as the last step of switchAccount, so both logout and
     * account change go through it.
     */
    private static void clearPreferences() {
        PreferenceUtils.removeKey(GlobalData.getApplication(), "key_contact_update_local_ts");
        PreferenceUtils.removeKey(GlobalData.getApplication(), "pref_last_used_name");
        PreferenceUtils.removeKey(GlobalData.getApplication(), "pref_key_face_beauty_level");
        PreferenceUtils.remove(GlobalData.getApplication(), "pre_key_search_song_history");
        PreferenceUtils.removeKey(GlobalData.getApplication(), "pref_last_smiley_page");
    }
    
    /**
     * Each call clears one store or cache, and no value passes from one step to the next. Both
     * unRegister and the changed-uuid path of clearDataFromDiffAccount reach it.
     */
    @WorkerThread
    private static void switchAccount() {
        RelationLocalStore.getInstance().clearAll();
        ContactsStore.getInstance().release();
        BuddyCache.getInstance().clear();
        ChatThreadDataManager.getInstance().resetSyncState();
        // Deletes every stored chat message, not just those of one conversation.
        ChatMessageDBRepository.deleteAllMessages();
        MyLog.infoWithTag(TAG, "switch account clear remark name");
        RemarkNameManager.getInstance().clearCache();
        GroupDataManager.clearCache();
        FollowNotificationRepository.deleteAllNotifies();
        DiscussNotifyStore.deleteAllNotifies();
        InteractNotifyRepository.deleteAllInteractNotifies();
        SysNotificationManager.clearAllNotifications();
        NotifyRepository.getInstance().clearAll();
        SmileyDataPresenter.resetRequests();
        StarFriendManager.getInstance().clearStarFriends();
        NotificationCenter.getInstance().removeAllNotifications();
        EmojiPage.clearRecent();
        ContactUtils.clearCache();
        clearPreferences();
    }
}
