package com.evteria.live.communication.chatthread.common.manager;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.bean.ChatMessage;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

/**
 * Looks up and updates chat threads in {@link ChatThreadItemCache} for screens outside the chat
 * list (the mini game writes its invite and result messages into the one-to-one thread).
 */
public class ChatThreadManager {

    private static final ChatThreadManager sInstance = new ChatThreadManager();

    private ChatThreadManager() {
    }

    public static ChatThreadManager getInstance() {
        return sInstance;
    }

    /**
     * The cached thread of target (targetType 1 one-to-one, 2 group), or null.
     */
    public ChatThreadItem getChatThread(long target, int targetType) {
        return ChatThreadItemCache.getInstance().getItem(target, targetType);
    }

    /**
     * Takes msg as the newest message of its one-to-one thread (the other side of the message),
     * creating the thread when there is none, and stores it. Returns the thread, or null when the
     * message has no other side.
     */
    public ChatThreadItem updateThread(ChatMessage msg) {
        if (msg == null) {
            return null;
        }
        long myUuid = UserAccountManager.getInstance().getUuidAsLong();
        long target = msg.getSenderId() == myUuid ? msg.getReceiverId() : msg.getSenderId();
        if (target <= 0) {
            return null;
        }
        ChatThreadItem thread = getChatThread(target, 1);
        if (thread == null) {
            thread = new ChatThreadItem.ChatThreadItemBuilder()
                    .setTarget(target)
                    .setTargetType(1)
                    .build(myUuid);
        }
        thread.setSendTime(msg.getTimestamp());
        thread.setLastMsgFromId(msg.getSenderId());
        thread.setContent(msg.getGameTitle());
        ChatThreadItemCache.getInstance().storeItem(thread, true, true);
        return thread;
    }
}
