/*
 * Keeps the current account's chat threads in memory, keyed by a target-and-type string, and
 * announces additions, updates and removals on the default EventBus. storeItem is the one write
 * path. It drops null items, threads with the user themself, items of another account and items
 * with no pending change. It then refreshes the display, stores the item by key, posts an Added or
 * Updated event, and can persist the item through ChatThreadLocalDataStore. Readers get copies of
 * the value list, so they can iterate while other threads write. CacheKey returns null for
 * unusable input, and every caller treats null as "do nothing".
 */
package com.evteria.live.communication.chatthread.common.cache;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.NotificationChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.SecretaryChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadLocalDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 包含普通的单聊&群聊的会话，也有一些额外类型的会话
 * Targetid-Targettype作为Map的key值，不能重复，如果产生重复，逻辑是一定出现问题了，所以在构建Key的时候就摒弃这种可能
 */
public class ChatThreadItemCache {

    /**
     * Created eagerly; getInstance builds a new one only if this field is null.
     */
    private static ChatThreadItemCache instance = new ChatThreadItemCache();

    /**
     * ConcurrentHashMap throws on null keys, which is why every lookup checks the key for
     * emptiness before touching the map.
     */
    private ConcurrentMap<String, ChatThreadItem> items;

    private ChatThreadItemCache() {
        items = new ConcurrentHashMap<>();
    }

    public synchronized static ChatThreadItemCache getInstance() {
        if (instance == null) {
            instance = new ChatThreadItemCache();
        }
        return instance;
    }

    /**
     * Resolves the key from the other party of the message. Returns null for a null message or for
     * a message type that yields no key.
     */
    public ChatThreadItem getItemByMessage(AbsChatMessageItem item) {
        if (item != null) {
            String key = CacheKey.getKeyFromMessage(item);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return items.get(key);
        }
        return null;
    }

    /**
     * Returns null without a map lookup when target is 0 or less or the type is not one of the
     * accepted ones.
     */
    public ChatThreadItem getItem(long target, int targetType) {
        String key = CacheKey.buildKey(target, targetType);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return items.get(key);
    }

    /**
     * The list is a fresh copy, so adding to or removing from it leaves the cache unchanged; the
     * items themselves are shared.
     */
    public List<ChatThreadItem> getAllItems() {
        List<ChatThreadItem> results = new ArrayList<>();
        results.addAll(items.values());
        return results;
    }

    /**
     * The order follows hash order, not recency; MyLog times the filtering.
     */
    public List<ChatThreadItem> getNonGreetItems() {
        int logTag = MyLog.startTimer("ChatThreadItemCache get all chat thread with greet");
        List<ChatThreadItem> chatThreadItems = new ArrayList<>(items.values());
        List<ChatThreadItem> results = new ArrayList<>();

        for (ChatThreadItem item : chatThreadItems) {
            if (!item.isGreet()) {
                results.add(item);
            }
        }
        MyLog.stopTimer(logTag);

        return results;
    }

    /**
     * 清空缓存
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * 移除 targetType 为 2 的会话
     */
    public void removeInvalidItems() {
        if (items == null) {
            return;
        }
        // Keys are gathered first and removed afterwards. Removal here posts no events, so
        // listeners are not told about these threads.
        Set<String> keys = items.keySet();
        List<String> removedKeys = new ArrayList<>();
        for (String key : keys) {
            // The entry may already have been removed by another thread between iteration and get.
            ChatThreadItem item = items.get(key);
            if (item != null && item.getTargetType() == 2) {
                removedKeys.add(key);
            }
        }
        if (!removedKeys.isEmpty()) {
            for (String key : removedKeys) {
                if (items.containsKey(key)) {
                    items.remove(key);
                }
            }
        }
    }

    /**
     * Always posts a removal event when the key was present.
     */
    public void removeItem(ChatThreadItem chatThreadItem) {
        removeItemAndNotify(chatThreadItem, true);
    }

    public void removeItemAndNotify(ChatThreadItem chatThreadItem, boolean notify) {
        if (chatThreadItem == null) {
            MyLog.warn("ChatThreadItemCache remove item == null");
            return;
        }
        String key = CacheKey.getKey(chatThreadItem);
        if (TextUtils.isEmpty(key)) {
            MyLog.warn("ChatThreadItemCache putItem　key wrong");
            return;
        }
        // When the key is absent, nothing is removed and no event is posted, even if notify is
        // true. Greet threads post GreetThreadRemovedEvent, which carries no item.
        if (items.containsKey(key)) {
            items.remove(key);

            if (notify) {
                if (chatThreadItem.isGreet()) {
                    EventBus.getDefault().post(new ChatThreadEvents.GreetThreadRemovedEvent());
                } else {
                    EventBus.getDefault().post(new ChatThreadEvents.ChatThreadRemovedEvent(chatThreadItem));
                }
            }
        }
    }

    /**
     * Drops the item with an error log when uuid is not the logged-in account; otherwise it
     * behaves like putItem.
     */
    public void putItemCheckAccount(final ChatThreadItem item, final long uuid) {
        MyLog.warn("ChatThreadItemCache putItemCheckId ");
        if (!isCurrentAccount(uuid)) {
            MyLog.error("ChatThreadItemCache putItemCheckId false ");
            return;
        }
        putItem(item);
    }

    private boolean isCurrentAccount(long shouldbeId) {
        long currentId = UserAccountManager.getInstance().getUuidAsLong();

        return (shouldbeId == currentId);
    }

    /**
     * TODO 十分建议强制设置所有的changed/hasChange，以免出现难以追寻的诡异场景
     */
    public void putItem(ChatThreadItem chatThreadItem) {
        // Stores, notifies and persists the item.
        storeItem(chatThreadItem, true, true);
    }

    /**
     * 很有可能会在非UI线程中被调用
     */
    @WorkerThread
    public void storeItem(ChatThreadItem chatThreadItem, boolean notify, boolean saveCloud) {
        MyLog.warn("ChatThreadItemCache putItem  , thread type = ");
        if (chatThreadItem == null) {
            MyLog.warn("ChatThreadItemCache putItem　item == null");
            return;
        }
        // A thread whose target is the user's own uuid is never cached.
        if (chatThreadItem.getTarget2() == UserAccountManager.getInstance().getUuidAsLong()) {
            MyLog.warn("ChatThreadItemCache putItem self forbidden");
            return;
        }

        // The item's belongUuid must match the current account, so items produced for an earlier
        // account are discarded.
        if (!isCurrentAccount(chatThreadItem.getBelongUuid())) {
            MyLog.warn("ChatThreadItemCache putItem account diff");
            return;
        }
        // Items without a pending change are skipped completely: they are not stored, announced or
        // persisted.
        if (!chatThreadItem.isHasChange()) {
            MyLog.infoWithTag("ChatThreadItemCache", "putItem  cancel, haschange == false ");
            return;
        }
        chatThreadItem.setHasChange(true, "putItem");

        // The display is refreshed before the item is stored and events are posted, so listeners
        // see the refreshed values.
        chatThreadItem.refreshDisplay();//在这个节点刷新单条线程的显示参数

        String key = CacheKey.getKey(chatThreadItem);
        if (TextUtils.isEmpty(key)) {
            MyLog.warn("ChatThreadItemCache putItem　key wrong");
            return;
        }

        // True when the key already exists. For example, the first store of "200-key-1" posts
        // ChatThreadAddedEvent, and a later store with the same key posts ChatThreadUpdatedEvent.
        boolean changed = items.containsKey(key);

        items.put(key, chatThreadItem);

        if (notify) {
            if (changed) {
                EventBus.getDefault().post(new ChatThreadEvents.ChatThreadUpdatedEvent(chatThreadItem));
            } else {
                EventBus.getDefault().post(new ChatThreadEvents.ChatThreadAddedEvent(chatThreadItem));
            }
        }

        // Notification and secretary items still stay in memory and are still announced; only the
        // local store write is skipped.
        if (saveCloud) {
            //针对通知类和小秘书类的，不需要存储至DB
            if (chatThreadItem instanceof NotificationChatThreadItem) {
                return;
            }
            if (chatThreadItem instanceof SecretaryChatThreadItem) {
                return;
            }
            ChatThreadLocalDataStore.insertOrUpdateThread(chatThreadItem);
        }
    }

    //遍历所有的item，发起setChange，将其刷新
    public void refreshAll() {
        // Works on a snapshot. Only items whose change flag is still set get past storeItem's
        // check and are announced and persisted again.
        List<ChatThreadItem> chatThreadItems = new ArrayList<>();
        chatThreadItems.addAll(items.values());
        for (ChatThreadItem chatThreadItem : chatThreadItems) {
            putItem(chatThreadItem);
        }
    }

    public static class CacheKey {
        public static String getKey(ChatThreadItem chatThreadItem) {
            if (chatThreadItem == null) {
                MyLog.warn("ChatThreadItemCache getKey chatThreadItem == null");
                return null;
            }
            return buildKey(chatThreadItem.getTarget2(), chatThreadItem.getTargetType());
        }

        /**
         * For a single or secret chat, the key names the other party. With current uid 100, a
         * message from 100 to 200 gives "200-key-<type>", and a message from 200 to 100 gives the
         * same key.
         */
        public static String getKeyFromMessage(AbsChatMessageItem item) {
            if (item == null) {
                MyLog.warn("ChatThreadItemCache getKey chatMessageItem == null");
                return null;
            }

            if (item.isGroupChat()) {
                return buildKey(item.getToUserId(), item.getMsgTargetType());
            } else if (item.isSingleChat() || item.isSecretChat()) {
                if (item.getFromUserId() == UserInfoManager2.getInstance().getUid()) {
                    return buildKey(item.getToUserId(), item.getMsgTargetType());
                } else {
                    return buildKey(item.getFromUserId(), item.getMsgTargetType());
                }
            } else {
                MyLog.warn("ChatThreadItemCache getKey unknown getMsgTargetType " + item.getMsgTargetType());
                return null;
            }
        }

        /**
         * For example, target 123 with type 1 gives "123-key-1". Target 0, or a type such as 7
         * that is not in the list, gives null.
         */
        public static String buildKey(long target, int targetType) {
            if (target <= 0) {
                MyLog.warn("ChatThreadItemCache getKey target <= 0");
                return null;
            }
            // 只接受已知的会话类型
            if (targetType != 1
                    && targetType != 2
                    && targetType != 101
                    && targetType != 103
                    && targetType != 104
                    && targetType != 105
                    && targetType != 106
                    && targetType != 2324
                    && targetType != 3
                    && targetType != 108) {
                MyLog.warn("ChatThreadItemCache illegal targetType ---> " + targetType);
                return null;
            }
            return String.valueOf(target) + "-key-" + String.valueOf(targetType);
        }

    }
}
