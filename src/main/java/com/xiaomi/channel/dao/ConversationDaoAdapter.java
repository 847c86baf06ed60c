package com.xiaomi.channel.dao;

/**
 * Conversation-list helpers of the message processors.
 */
public class ConversationDaoAdapter {

    /**
     * The new unread count of one conversation, posted to the conversation list in
     * MLEvent.UpdateConversaitonUnreadCountEvent: buddyType says what target is (1 a group, 2 a
     * subscription account), target its id.
     */
    public static class UnreadCountData {
        public int buddyType;
        public long target;
        public int unreadCount;
    }
}
