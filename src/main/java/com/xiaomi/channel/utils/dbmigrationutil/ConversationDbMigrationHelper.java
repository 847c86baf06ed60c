package com.xiaomi.channel.utils.dbmigrationutil;

import android.content.ContentValues;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.ui.conversation.ConversationCache;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationDbMigrationHelper extends  DbMigrationHelper {
    /**
     * 从7.3 对话版本 迁移到7.4
     */
    public static int copy7_3DataTo7_4() {
        // The code from ps must be passed back to pe to close the same timing entry.
        int code = MyLog.ps("DbMigrationHelper对话列表开始迁移");
        List<ContentValues> datas = fetchAllDataFrom7_3Db(Conversation_7_3.DATABASE, Conversation_7_3.TABLENAME, Conversation_7_3.getFullProjection(), null);
        int result = 0;
        // Only a missing old database gives null; an empty table still returns 30. That value is
        // the progress step this stage reports.
        if (datas != null) {
            copyCVTOBuddyDB(datas);
            result = 30;
        }
        MyLog.pe(code);
        return result;
    }

    /**
     * Messages are moved first, then the top flag, top time and unread count from the old rows are
     * copied onto the current conversations for the same targets.
     */
    private static void copyCVTOBuddyDB(List<ContentValues> datas) {
        if (datas != null && datas.size() > 0) {
            Map<Long, Conversation> conversations = new HashMap<>();
            List<Buddy> buddyPairs = new ArrayList<>();
            for (ContentValues cv : datas) {
                Conversation conversation = Conversation_7_3.converseToConversation(cv);
                if (conversation != null) {
                    // Conversations are keyed by target only, so a second row with the same target
                    // replaces the first, while buddyPairs keeps both entries.
                    conversations.put(conversation.getTarget(), conversation);
                    Buddy buddy = new Buddy(conversation.getBuddyType(), conversation.getTarget());
                    buddyPairs.add(buddy);
                }
            }
            if (conversations.size() > 0) {
                // 将消息拿出来
                int messageProgressCode = MyLog.ps("DbMigrationHelper消息开始迁移 start");
                // Must run before the conversation cache is read so the cache can find
                // conversations for these buddies.
                MessageDbMogrationHelper.copy7_3DataTo7_4(buddyPairs);
                MyLog.pe(messageProgressCode);
                int conversationCode = MyLog.ps("DbMigrationHelper　消息迁移完毕，对话列表开始迁移");
                List<Conversation> conversationList = ConversationCache.getInstance().getConversationListByBuddyList(buddyPairs);
                if (conversationList != null && conversationList.size() > 0) {
                    for (Conversation cv : conversationList) {
                        long target = cv.getTarget();
                        if (conversations.get(target) != null) {
                            Conversation data = conversations.get(target);

                            cv.setIsSetTop(data.isSetTop());
                            cv.setSetTopTime(data.getSetTopTime());
                            cv.setUnreadCount(data.getUnreadCount());
                            // A pinned conversation also marks its MucInfo as pinned when one
                            // exists for that target; targets with no MucInfo are left alone.
                            if (cv.isSetTop()) {
                                MucInfo mucInfo = MucInfoBiz.queryMucInfo(String.valueOf(data.getTarget()));
                                if (mucInfo != null) {
                                    MucInfoUtils.setMucSetTop(mucInfo, true);
                                    MucInfoBiz.insertOrUpdateMucInfo(mucInfo);
                                }
                            }
                        }
                    }
                    // The updated list is written back in one call after the loop.
                    ConversationCache.getInstance().putConversationList(conversationList);
                }
                MyLog.pe(conversationCode);
                conversations.clear();
            }
        }
    }

    public static class Conversation_7_3 {

        public static final String DATABASE = "sms.db";
        public static final String TABLENAME = "thread";
        
        public static final String  UNREAD_COUNT = "unread_count";
        public static final String BUDDY_ACCOUNT = "buddy_account";
        public static final String IS_SET_TOP = "is_set_top";
        public static final String SET_TOP_TIME = "set_top_time";

        public static String[] getFullProjection() {
            return new String[]{UNREAD_COUNT, IS_SET_TOP, SET_TOP_TIME, BUDDY_ACCOUNT};
        }

        /**
         * Builds a Conversation from one old thread row. Returns null when buddy_account is
         * missing, empty or ends in ".group".
         */
        public static Conversation converseToConversation(ContentValues cv) {
            if (cv == null || !cv.containsKey(BUDDY_ACCOUNT)) {
                return null;
            }
            Conversation conversation = new Conversation();
            long target = 0L;
            String buddyAccount = cv.getAsString(BUDDY_ACCOUNT);
            if (TextUtils.isEmpty(buddyAccount) || (!TextUtils.isEmpty(buddyAccount) && buddyAccount.endsWith(".group"))) {
                return null;
            }
            if (MucInfoUtils.isMucIdLegal(buddyAccount)) {
                // Group ids get buddy type 1. Long.parseLong throws on a non-numeric id and ends
                // the whole conversion.
                target = Long.parseLong(JIDUtils.removeMucTail(buddyAccount));
                // 群聊
                conversation.setBuddyType(1);
                conversation.setTarget(target);
            } else {
                target = Long.parseLong(JIDUtils.getAccountLocalPart(buddyAccount));

                conversation.setTarget(target);
                // vipStore must already be filled by the buddy migration, otherwise every single
                // chat gets type 0 instead of 2.
                if (BuddyDbMigrationHelper.vipStore.containsKey(target)) {
                    conversation.setBuddyType(2);
                } else {
                    conversation.setBuddyType(0);
                }
            }
            if (cv.containsKey(UNREAD_COUNT)) {
                // Unboxing throws when the column exists but holds null or non-numeric text.
                int unreadcount = cv.getAsInteger(UNREAD_COUNT);
                conversation.setUnreadCount(unreadcount);
            }
            // The empty-string check is there because every column was read as a string and may be
            // null.
            if (cv.containsKey(SET_TOP_TIME) && !TextUtils.isEmpty(cv.getAsString(SET_TOP_TIME))) {
                long setTopTime = cv.getAsLong(SET_TOP_TIME);
                conversation.setSetTopTime(setTopTime);
            }
            if (cv.containsKey(IS_SET_TOP) && !TextUtils.isEmpty(cv.getAsString(IS_SET_TOP))) {
                int isSetTop = cv.getAsInteger(IS_SET_TOP);
                // Any non-zero value counts as pinned.
                conversation.setIsSetTop(isSetTop == 0 ? false : true);
            }
            return conversation;
        }
    }
}
