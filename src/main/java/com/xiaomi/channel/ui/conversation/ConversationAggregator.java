/*
 * Filters conversation lists for the main conversation screen and supplies the subscription and
 * not-often-seen lists through ConversationBiz. Both main filters drop user buddies (type 0, not
 * robots) unless UserBuddyCache knows them with type 100, 1 or 101. They drop subscriptions (type
 * 2) unless SubscriptionBuddyCache has them marked white, and NotOftenSeeManagement excludes
 * further entries. The class is a singleton that joins the default EventBus only when
 * registerEventBus is called.
 */
package com.xiaomi.channel.ui.conversation;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationAggregator implements IEventBus {
    private static final String TAG = "ConversationAggregator";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ConversationAggregator sInstance = new ConversationAggregator();

    public static ConversationAggregator getInstance() {
        return sInstance;
    }

    private ConversationAggregator() {
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers the event on the thread that posted it; the handler body is empty.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.ConversationDbChangeEvent event) {
    }

    public boolean isNotOftenSeeConversation(long buddyUuid) {
        return false;
    }

    public boolean isWhiteSubscription(long subscriptionUuid) {
        return false;
    }

    public List<BuddyPair> getMainConversationBuddyPair(List<BuddyPair> bps) {
        // Null or empty input yields null rather than an empty list; null elements inside the list
        // are skipped.
        if (bps == null || bps.isEmpty()) {
            return null;
        }
        List<BuddyPair> result = new ArrayList<BuddyPair>();
        for (BuddyPair bp : bps) {
            if (bp != null) {
                // buddy type 0: user, 2: subscription
                if (bp.getBuddyType() == 0 && !RobotBuddyManager.isRobot(bp.getUuid())) {
                    UserBuddyForCache ubc = UserBuddyCache.getInstance().getUserBuddyForCache(bp.getUuid());
                    if (ubc == null) {
                        continue;
                    } else if (!isLegalUserBuddyConversation(ubc.getType())) {
                        continue;
                    }
                } else if (bp.getBuddyType() == 2) {
                    SubscriptionBuddyForCache sbc = SubscriptionBuddyCache.getInstance()
                            .getSubscriptionBuddyForCache(bp.getUuid());
                    if (sbc == null) {
                        continue;
                    } else if (!sbc.isWhite()) {
                        continue;
                    }
                } else {
                    // This branch also receives robot user buddies, so a robot is kept unless it
                    // is in the not-often-seen set; subscriptions are never checked against that
                    // set here.
                    if (NotOftenSeeManagement.getInstance().isContains(
                            new Buddy(bp.getBuddyType(), bp.getUuid()))) {
                        continue;
                    }
                }
                result.add(bp);
            }
        }
        return result;
    }

    public List<Conversation> getMainConversationListItemData(List<Conversation> datas) {
        if (datas == null || datas.isEmpty()) {
            return null;
        }
        List<Conversation> result = new ArrayList<Conversation>();
        for (Conversation c : datas) {
            // Unlike getMainConversationBuddyPair, this method runs the not-often-seen check first
            // for every conversation, subscriptions included.
            if (NotOftenSeeManagement.getInstance().isContains(new Buddy(c.getBuddyType(), c.getTarget()))) {
                continue;
            }
            if (c.getBuddyType() == 0 && !RobotBuddyManager.isRobot(c.getTarget())) {
                UserBuddyForCache ubc = UserBuddyCache.getInstance().getUserBuddyForCache(c.getTarget());
                if (ubc == null) {
                    continue;
                } else if (!isLegalUserBuddyConversation(ubc.getType())) {
                    continue;
                } else if (UserBuddy.isXiaoIceUUID(ubc.getUuid())) {
                    continue;
                }
            } else if (c.getBuddyType() == 2) {
                SubscriptionBuddyForCache sbc = SubscriptionBuddyCache.getInstance()
                        .getSubscriptionBuddyForCache(c.getTarget());
                if (sbc == null) {
                    continue;
                } else if (!sbc.isWhite()) {
                    continue;
                }
            }
            // Last gate for every type: a conversation whose getBuddy returns null is dropped.
            if (c.getBuddy() == null) {
                continue;
            }
            result.add(c);
        }
        // Logs the input and output sizes; for example, 20 in and 15 out means five were filtered.
        MyLog.v("ConversationAggregator, getMainConversationListItemData list.size=" + datas.size()
                + ", result.size=" + result.size());
        return result;
    }

    public List<Conversation> getSubscribeConversationListItemData() {
        List<Conversation> conversations = ConversationBiz.getAllSubscriptionConversation();
        return conversations;
    }

    public List<Conversation> getNotOftenSeeConversationListItemData() {
        List<Conversation> result = new ArrayList<Conversation>();
        Set<Buddy> allNotSeeBuddy = NotOftenSeeManagement.getInstance().getAllNotOftenSeeBuddiesHistory();
        MyLog.v("ConversationAggregator getNotOftenSeeConversationListItemData allNotSeeBuddy.size() == "
                + allNotSeeBuddy.size());

        // The Set is copied into a List because ConversationBiz.getConversation takes a list; the
        // order follows the set's own iteration.
        List<Buddy> allNotSeeBuddyList = new ArrayList<Buddy>();
        for (Buddy b : allNotSeeBuddy) {
            allNotSeeBuddyList.add(b);
        }
        List<Conversation> conversations = ConversationBiz.getConversation(allNotSeeBuddyList);
        return conversations;
    }

    public static boolean isLegalUserBuddyConversation(int buddyType) {
        // Only these three cache type codes count as user conversations on the main list.
        return buddyType == 100 || buddyType == 1 || buddyType == 101;
    }

    public static boolean isSubscriptionConversation(Buddy buddy) {
        // Null gives false; otherwise a subscription buddy or either of the two special robots
        // counts.
        return buddy != null
                && (buddy.isSubscriptionBuddy() || RobotBuddyManager.isSecretaryRobot(buddy.getUuid()) || RobotBuddyManager
                        .isSinaRobot(buddy.getUuid()));
    }
}
