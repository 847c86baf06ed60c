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

    private static final ConversationDaoAdapter sInstance = new ConversationDaoAdapter();

    public static ConversationDaoAdapter getInstance() {
        return sInstance;
    }

    public void registerEventBus() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the posted unread counts on the cached conversations and writes them through the cache,
     * as ConversationBiz.markConversationAsRead does for a count of 0; a conversation not cached is
     * left alone.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.POSTING)
    public void onEvent(com.xiaomi.channel.eventbus.MLEvent.UpdateConversaitonUnreadCountEvent event) {
        if (event == null || event.getUnreadCountDataList() == null) {
            return;
        }
        for (UnreadCountData data : event.getUnreadCountDataList()) {
            if (data == null) {
                continue;
            }
            Conversation conversation = com.xiaomi.channel.ui.conversation.ConversationCache.getInstance()
                    .getConversationByTargetAndType(data.target, data.buddyType);
            if (conversation != null) {
                conversation.setUnreadCount(data.unreadCount);
                if (conversation.getContentJson() != null && conversation.getContentJson().msgType == 55) {
                    conversation.updateSpannable();
                }
                com.xiaomi.channel.ui.conversation.ConversationCache.getInstance().putConversation(conversation);
            }
        }
    }

    /**
     * A query on the conversations of the buddies (each by target and buddy type), or null when
     * there are none.
     */
    public de.greenrobot.dao.query.QueryBuilder<Conversation> buildQueryBuilderWhereInBuddyList(
            java.util.List<com.xiaomi.channel.data.Buddy> buddyList) {
        if (buddyList == null || buddyList.isEmpty()) {
            return null;
        }
        de.greenrobot.dao.query.QueryBuilder<Conversation> qb = com.xiaomi.channel.data.greendao.GreenDaoManager
                .getDaoSession(com.base.app.GlobalData.app()).getConversationDao().queryBuilder();
        java.util.List<de.greenrobot.dao.query.WhereCondition> conditions = new java.util.ArrayList<de.greenrobot.dao.query.WhereCondition>();
        for (com.xiaomi.channel.data.Buddy buddy : buddyList) {
            if (buddy != null) {
                conditions.add(qb.and(ConversationDao.Properties.Target.eq(buddy.getUuid()),
                        ConversationDao.Properties.BuddyType.eq(buddy.getBuddyType())));
            }
        }
        if (conditions.isEmpty()) {
            return null;
        }
        if (conditions.size() == 1) {
            qb.where(conditions.get(0));
        } else if (conditions.size() == 2) {
            qb.whereOr(conditions.get(0), conditions.get(1));
        } else {
            qb.whereOr(conditions.get(0), conditions.get(1),
                    conditions.subList(2, conditions.size()).toArray(new de.greenrobot.dao.query.WhereCondition[0]));
        }
        return qb;
    }

    /**
     * Rebuilds the conversation of the not-often-see assistant robot
     * (RobotBuddyManager.ROBOT_ID_NOT_OFTEN_WATCH, a subscription buddy) from the cached
     * conversations of the buddies: the content and times of the newest one and the sum of their
     * unread counts. With none of them left, the assistant conversation is deleted. With notify,
     * the change goes through ConversationCache.putConversation, which tells the conversation list;
     * otherwise the cached assistant conversation is changed in place and only written to the db.
     */
    public void updateNotOftenSeeAssistantConversation(boolean notify,
            java.util.Set<com.xiaomi.channel.data.Buddy> buddies) {
        com.xiaomi.channel.ui.conversation.ConversationCache cache =
                com.xiaomi.channel.ui.conversation.ConversationCache.getInstance();
        long assistantId = com.xiaomi.channel.manager.RobotBuddyManager.ROBOT_ID_NOT_OFTEN_WATCH;
        int assistantType = com.xiaomi.channel.data.Buddy.BUDDY_TYPE_SUBSCRIPTION;
        java.util.List<Conversation> conversations = cache.getConversationListByBuddyList(buddies);
        Conversation newest = null;
        int unreadCount = 0;
        for (Conversation c : conversations) {
            if (c == null) {
                continue;
            }
            if (c.getUnreadCount() != null) {
                unreadCount += c.getUnreadCount();
            }
            long sendTime = c.getSendTime() != null ? c.getSendTime() : 0;
            long newestTime = newest != null && newest.getSendTime() != null ? newest.getSendTime() : 0;
            if (newest == null || sendTime > newestTime) {
                newest = c;
            }
        }
        if (newest == null) {
            cache.deleteConversation(assistantId, assistantType);
            return;
        }
        Conversation assistant = cache.getConversationByTargetAndType(assistantId, assistantType);
        boolean isNew = assistant == null;
        if (isNew) {
            assistant = new Conversation();
            assistant.setTarget(assistantId);
            assistant.setBuddyType(assistantType);
        }
        assistant.setUnreadCount(unreadCount);
        assistant.setSendTime(newest.getSendTime());
        assistant.setReceivedTime(newest.getReceivedTime());
        assistant.setContent(newest.getContent());
        assistant.setLastMsgSeq(newest.getLastMsgSeq());
        if (notify || isNew) {
            cache.putConversation(assistant);
        } else {
            com.xiaomi.channel.data.greendao.GreenDaoManager.getDaoSession(com.base.app.GlobalData.app())
                    .getConversationDao().insertOrReplace(assistant);
        }
    }
}
