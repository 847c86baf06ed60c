package com.evteria.live.communication.notification;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.item.MiLiaoChatThreadItem;
import com.evteria.live.communication.notification.model.NotifyInfo;
import com.evteria.live.proto.Notification.ChatExt;
import com.evteria.live.proto.Notification.FollowNotification;
import com.evteria.live.proto.Notification.MiliaoNotification;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Greetings from people nearby, kept per account, and their thread (106) in the chat list. In a
 * greeting, expireTime holds the sender's uid, updateTime the sender's avatar time and msgId the
 * time it arrived.
 */
public class NearbyGreetManager {

    private static final String KEY_GREETS = "pref_nearby_greets_";
    private static final String KEY_UNREAD = "pref_nearby_greets_unread_";

    /**
     * Posted whenever the stored greetings change.
     */
    public static class GreetChangedEvent {
    }

    private static class InstanceHolder {
        private static final NearbyGreetManager INSTANCE = new NearbyGreetManager();
    }

    public static NearbyGreetManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NearbyGreetManager() {
    }

    /**
     * The stored greetings, newest first.
     */
    public synchronized List<NotifyInfo> getGreetGroups() {
        List<NotifyInfo> greets = load();
        Collections.sort(greets, (left, right) -> Long.compare(right.getMsgId(), left.getMsgId()));
        return greets;
    }

    /**
     * The greeting thread showing the newest greeting, or null without greetings.
     */
    public synchronized MiLiaoChatThreadItem getPendingInfo() {
        List<NotifyInfo> greets = getGreetGroups();
        if (greets.isEmpty()) {
            return null;
        }
        NotifyInfo newest = greets.get(0);
        MiLiaoChatThreadItem item = new MiLiaoChatThreadItem();
        item.setContent(newest.getImageUrls().isEmpty() ? newest.getTitle() : newest.getImageUrls().get(0));
        item.setSendTime(newest.getMsgId());
        item.setUnreadCount(Prefs.getInt(GlobalData.getApplication(), key(KEY_UNREAD), 0));
        return item;
    }

    /**
     * A received greeting (notify type 13: the greeter in a FollowNotification, the greeted moment
     * and the greeter's shown name, age and gender in its ChatExt): joins the sender's greetings to
     * that moment, newest text first, and counts as unread.
     */
    public synchronized void addGreet(MiliaoNotification notification) {
        try {
            FollowNotification follow = FollowNotification.parseFrom(notification.getContent().toByteArray());
            ChatExt ext = ChatExt.parseFrom(follow.getExt().toByteArray());
            List<NotifyInfo> greets = load();
            NotifyInfo greet = null;
            for (NotifyInfo old : greets) {
                if (isGreet(old, follow.getFollowerId(), ext.getFeedId())) {
                    greet = old;
                }
            }
            if (greet == null) {
                greet = new NotifyInfo();
                greets.add(greet);
            }
            greet.setExpireTime(follow.getFollowerId());
            greet.setTitle(follow.getFollowerNick());
            greet.setUpdateTime(ext.getFrom() == null ? 0 : ext.getFrom().getAvatar());
            greet.setMsgId(notification.getTs() == null ? System.currentTimeMillis() : notification.getTs());
            greet.setTimestamp(ext.getExpireTime());
            greet.setUrl(ext.getFeedId());
            greet.setSchema(ext.getNickName());
            greet.setCount(ext.getAge());
            greet.setVisible(ext.getGender() == 1); // as NearbyFeedApi.greet sends it: 1 true, 2 false
            greet.setExtra(ext.getFeedContent());
            greet.setRead(false);
            greet.getImageUrls().add(0, ext.getMessage());
            save(greets);
            Prefs.putInt(GlobalData.getApplication(), key(KEY_UNREAD), Prefs.getInt(GlobalData.getApplication(), key(KEY_UNREAD), 0) + 1);
        } catch (IOException e) {
            MyLog.e("NearbyGreetManager", "greeting " + notification.getId() + " unreadable", e);
            return;
        }
        ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(getPendingInfo());
        EventBus.getDefault().post(new GreetChangedEvent());
    }

    public synchronized void markAllRead() {
        Prefs.putInt(GlobalData.getApplication(), key(KEY_UNREAD), 0);
        MiLiaoChatThreadItem item = getPendingInfo();
        if (item != null) {
            ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
        }
        EventBus.getDefault().post(new GreetChangedEvent());
    }

    public synchronized void clearAll() {
        save(new ArrayList<>());
        Prefs.putInt(GlobalData.getApplication(), key(KEY_UNREAD), 0);
        ChatMessageAndThreadProcessor.getInstance().postThreadRemove(new MiLiaoChatThreadItem());
        EventBus.getDefault().post(new GreetChangedEvent());
    }

    /**
     * Removes the greeting of the given sender with the given address.
     */
    public synchronized void removeGreet(long uid, String url) {
        List<NotifyInfo> greets = load();
        List<NotifyInfo> kept = new ArrayList<>();
        for (NotifyInfo greet : greets) {
            if (!isGreet(greet, uid, url)) {
                kept.add(greet);
            }
        }
        save(kept);
        MiLiaoChatThreadItem item = getPendingInfo();
        if (item == null) {
            ChatMessageAndThreadProcessor.getInstance().postThreadRemove(new MiLiaoChatThreadItem());
        } else {
            ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
        }
        EventBus.getDefault().post(new GreetChangedEvent());
    }

    /** Whether the item is the sender's greeting to the moment at that address. */
    private static boolean isGreet(NotifyInfo greet, long uid, String url) {
        return greet.getExpireTime() == uid && TextUtils.equals(greet.getUrl(), url);
    }

    private List<NotifyInfo> load() {
        String json = Prefs.getString(GlobalData.getApplication(), key(KEY_GREETS), "");
        List<NotifyInfo> greets = new Gson().fromJson(json, new TypeToken<List<NotifyInfo>>() {
        }.getType());
        return greets == null ? new ArrayList<>() : greets;
    }

    private void save(List<NotifyInfo> greets) {
        Prefs.putString(GlobalData.getApplication(), key(KEY_GREETS), new Gson().toJson(greets));
    }

    private static String key(String prefix) {
        return prefix + UserAccountManager.getInstance().getAccountKey();
    }
}
