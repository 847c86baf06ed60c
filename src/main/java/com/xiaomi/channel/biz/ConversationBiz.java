/*
 * Exposes static calls that read, delete and update conversations, identified either by a buddy
 * type and target id or by a list of Buddy objects. Nearly all reads and writes go through the
 * ConversationCache singleton. Update methods fetch the cached Conversation, change a field, then
 * write it back with putConversation or putConversationList. Only the subscription query reads the
 * greenDAO table directly. The public methods take buddyType before target, while the cache calls
 * take target before buddyType.
 */
package com.xiaomi.channel.biz;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.dao.ConversationDao;
import com.xiaomi.channel.dao.ConversationDaoAdapter;
import com.xiaomi.channel.data.greendao.GreenDaoManager;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.ui.conversation.ConversationCache;
import com.xiaomi.channel.ui.conversation.NotOftenSeeManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class ConversationBiz {

    private static final String TAG = "ConversationBiz";

    public static List<Conversation> getAllConversation() {
        return ConversationCache.getInstance().getAllConversationList();
    }

    /**
     * Builds one BuddyPair per cached conversation, in the order the cache returns them; a null
     * list from the cache gives an empty result rather than null.
     */
    public static List<BuddyPair> getAllConversationBuddyPair() {
        List<BuddyPair> buddyPairs = new ArrayList<>();
        List<Conversation> cvList = getAllConversation();
        if (cvList != null) {
            for (Conversation cv : cvList) {
                buddyPairs.add(new BuddyPair(cv.getBuddyType(), cv.getTarget()));
            }
        }
        return buddyPairs;
    }

    /**
     * Sorts the list returned by the cache in place, newest send time first, then maps each
     * conversation to a BuddyPair; for send times 5 and 9, the pair with 9 comes first.
     */
    public static List<BuddyPair> getAllConversationBuddyPairOrderBySendTime() {
        List<BuddyPair> buddyPairs = new ArrayList<>();
        List<Conversation> cvList = getAllConversation();
        if (cvList == null) {
            return buddyPairs;
        }
        Collections.sort(cvList, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation lc, Conversation rc) {
                int res = -1;
                if (lc == null && rc != null) {
                    res = -1;
                } else if (lc != null && rc == null) {
                    res = 1;
                } else if (lc == null && rc == null) {
                    res = 0;
                } else {
                    if (lc.getSendTime() == rc.getSendTime()) {
                        res = 0;
                    } else if (lc.getSendTime() > rc.getSendTime()) {
                        res = -1;
                    } else {
                        res = 1;
                    }
                }
                return res;
            }
        });
        if (cvList != null) {
            for (Conversation cv : cvList) {
                buddyPairs.add(new BuddyPair(cv.getBuddyType(), cv.getTarget()));
            }
        }
        return buddyPairs;
    }

    public static List<Conversation> getAllSubscriptionConversation() {
        // Reads the greenDAO table instead of the cache, keeping only rows whose BuddyType column
        // equals 2.
        ConversationDao conversationDao = GreenDaoManager.getDaoSession(GlobalData.app()).getConversationDao();
        return conversationDao.queryBuilder().where(ConversationDao.Properties.BuddyType.eq(2)).build().list();
    }

    public static List<Conversation> getConversation(List<Buddy> buddyList) {
        return ConversationCache.getInstance().getConversationListByBuddyList(buddyList);
    }

    public static Conversation getConversation(int buddyType, long target) {
        return ConversationCache.getInstance().getConversationByTargetAndType(target, buddyType);
    }

    public static void updateNotOftenSeeAssistantConversationAndNotify() {
        MyLog.v("updateNotOftenSeeAssistantConversationAndNotify");
        Set<Buddy> allNotOftenSeeBuddies = NotOftenSeeManagement.getInstance().getAllNotOftenSeeBuddiesHistory();
        ConversationDaoAdapter.getInstance().updateNotOftenSeeAssistantConversation(true, allNotOftenSeeBuddies);
    }

    public static int getThreadUnReadCount(int buddyType, long target) {
        // Returns 0 when no cached conversation exists for this type and target.
        Conversation c = getConversation(buddyType, target);
        return c != null ? c.getUnreadCount() : 0;
    }

    public static boolean deleteConversation(int buddyType, long target) {
        return ConversationCache.getInstance().deleteConversation(target, buddyType);
    }

    public static int deleteConversation(List<Buddy> buddyList) {
        return  ConversationCache.getInstance().deleteConversationsByBuddyList(buddyList);
    }

    public static int markConversationAsRead(List<Buddy> buddyList) {
        int count = 0;
        // A null or empty list does nothing; otherwise each matching conversation has its unread
        // count cleared, and the whole batch goes back to the cache in one putConversationList
        // call.
        if (buddyList != null && !buddyList.isEmpty()) {
            List<Conversation> conversations = ConversationCache.getInstance().getConversationListByBuddyList(buddyList);
            if (conversations != null) {
                for (Conversation cv : conversations) {
                    cv.setUnreadCount(0);

                    // Conversations whose content has msgType 55 also get updateSpannable called,
                    // as in the single-conversation overload.
                    if (cv.getContentJson() != null && cv.getContentJson().msgType == 55) {
                        cv.updateSpannable();
                    }
                }
                ConversationCache.getInstance().putConversationList(conversations);
            }
        }
        return count;
    }

    public static void markConversationAsRead(int buddyType, long target) {
        // A missing conversation is ignored; otherwise the unread count is cleared and the object
        // is written back through putConversation.
        Conversation conversation = ConversationCache.getInstance().getConversationByTargetAndType(target, buddyType);
        if (conversation != null) {
            conversation.setUnreadCount(0);
            if (conversation.getContentJson() != null && conversation.getContentJson().msgType == 55) {
                conversation.updateSpannable();
            }
            ConversationCache.getInstance().putConversation(conversation);
        }
    }

    public static int changeConversationSetTopStatus(List<Buddy> buddyList, boolean isSetTop) {
        // The count is the number of conversations found and changed, not the number of buddies
        // passed in: 3 buddies with 2 existing conversations give 2. This overload leaves
        // setTopTime as it was.
        int count = 0;
        if (buddyList != null && !buddyList.isEmpty()) {
            List<Conversation> conversations = ConversationCache.getInstance().getConversationListByBuddyList(buddyList);
            if (conversations != null && !conversations.isEmpty()) {
                for (Conversation cv : conversations) {
                    cv.setIsSetTop(isSetTop);
                    count++;
                }
                ConversationCache.getInstance().putConversationList(conversations);
            }
        }
        return count;
    }

    public static void changeConversationSetTopStatus(int buddyType, long target, boolean isSetTop, long setTopTime) {
        // Sets both the flag and setTopTime before a single putConversation; nothing happens when
        // no conversation exists for the pair.
        Conversation cv = ConversationCache.getInstance().getConversationByTargetAndType(target, buddyType);
        if (cv != null) {
            cv.setIsSetTop(isSetTop);
            cv.setSetTopTime(setTopTime);
            ConversationCache.getInstance().putConversation(cv);
        }
    }

    public static boolean isConversationSetTop(int buddyType, long target) {
        // A missing conversation counts as not set on top.
        Conversation conv = getConversation(buddyType, target);
        return conv != null ? conv.isSetTop() : false;
    }
}
