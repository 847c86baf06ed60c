/*
 * Loads every stored chat thread, adds built-in threads for kinds missing from storage, sorts the
 * list and fills ChatThreadItemCache. Thread types 104, 105, 106 and 108 are each looked for
 * across the list, and a missing kind is filled from its helper. Type 108 is added only when the
 * friend-recommendation preference allows it, which it does by default. After sorting with
 * ChatThreadComparator, items are stored into the cache one by one while events go out in batches.
 */
package com.evteria.live.communication.chatmessage;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ContactsChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.MiLiaoChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.SystemChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadLocalDataStore;
import com.evteria.live.communication.clipboard.FriendRecommendHelper;
import com.evteria.live.communication.notification.BunnyNotifyHelper;
import com.evteria.live.communication.notification.FriendRequestNotifier;
import com.evteria.live.communication.notification.NearbyGreetManager;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 加载所有聊天会话
 */
class LoadAllChatThreadsTask implements Runnable {

    final ChatMessageAndThreadProcessor processor;

    LoadAllChatThreadsTask(ChatMessageAndThreadProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        // A load failure leaves the list null, and the task then returns without touching the
        // cache.
        List<ChatThreadItem> allThreads = null;
        try {
            allThreads = ChatThreadLocalDataStore.loadAllThreads();
        } catch (Exception e) {
            MyLog.verboseWithTagAndThrowable("ChatMessageAndThreadProcessor", "Error occured while calling startLoadAllChatThread", e);
        }
        MyLog.verbose("ChatMessageAndThreadProcessor load all chat thread Data, size = " + (allThreads == null ? "null" : allThreads.size() + ""));
        if (allThreads == null) return;

        boolean hasSent = false;
        boolean hasSystem = false;
        boolean hasMiLiao = false;
        boolean hasRecommend = false;
        // Once a flag turns true it is no longer re-checked, so after the loop each flag records
        // whether at least one thread of that type exists.
        for (ChatThreadItem item : allThreads) {
            if (!hasSent) {
                hasSent = processor.hasThreadType(item, 104);
            }
            if (!hasSystem) {
                hasSystem = processor.hasThreadType(item, 105);
            }
            if (!hasMiLiao) {
                hasMiLiao = processor.hasThreadType(item, 106);
            }
            if (!hasRecommend) {
                hasRecommend = processor.hasThreadType(item, 108);
            }
        }
        // Synthesized threads are appended, so the list returned by loadAllThreads must accept
        // add.
        if (!hasSent) {
            ContactsChatThreadItem item = FriendRequestNotifier.buildLatestThread();
            if (item != null) {
                allThreads.add(item);
            }
        }
        if (!hasSystem) {
            SystemChatThreadItem item = BunnyNotifyHelper.buildLatestThread();
            if (item != null) {
                allThreads.add(item);
            }
        }
        if (!hasMiLiao) {
            MiLiaoChatThreadItem item = NearbyGreetManager.getInstance().getPendingInfo();
            if (item != null) {
                allThreads.add(item);
            }
        }
        boolean isRecommendAddFriend = Prefs.getBoolean2(GlobalData.getApplication(), "pref_show_friend_recommendation", true);
        if (!hasRecommend && isRecommendAddFriend) {
            allThreads.add(FriendRecommendHelper.buildRecommendItem());
        }

        Collections.sort(allThreads, new ChatThreadComparator(this));

        if (allThreads != null && !allThreads.isEmpty()) {
            int greetCount = 0;
            for (ChatThreadItem item : allThreads) {
                // 仍处于发送中的最后一条消息标记为发送失败
                if (item.getLastMsgSendStatus() == 2) {
                    item.setLastMsgSendStatus(4);
                }
                ChatThreadItemCache.getInstance().storeItem(item, false, false);
                // A GreetThreadRemovedEvent goes out after every fifth stored item and once more
                // after the loop. Example: 12 threads give events after the 5th and 10th items
                // plus the final one, three in total.
                if (++greetCount % 5 == 0) {
                    EventBus.getDefault().post(new ChatThreadEvents.GreetThreadRemovedEvent());
                }
            }
            MyLog.verbose("ChatMessageAndThreadProcessor put all chat thread Data to cache, over ");
            EventBus.getDefault().post(new ChatThreadEvents.GreetThreadRemovedEvent());
        }
    }
}
