/*
 * Keeps an in-memory map of conversations keyed by target and buddy type, backed by a greenDAO
 * table. Reads are served from the map alone. Writes and deletes update the map at once and queue
 * the matching database work on one background handler thread, then post change events on the
 * default EventBus. The singleton's constructor queues a full table load on that same thread;
 * until it ends, hasInit is false and deleted keys are remembered so the load skips them.
 */
package com.xiaomi.channel.ui.conversation;

import android.os.Message;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.dao.ConversationDao;
import com.xiaomi.channel.dao.ConversationDaoAdapter;
import com.xiaomi.channel.data.greendao.GreenDaoManager;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.eventbus.MLEvent;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class ConversationCache {
    final static String TAG = ConversationCache.class.getName();
    /**
     * Eager singleton; creating it starts the background load.
     */
    private static ConversationCache sInstance = new ConversationCache();
    /**
     * Concurrent because the background load and callers on other threads write it; keys come from
     * getKey.
     */
    private ConcurrentHashMap<String, Conversation> mConversationMap = new ConcurrentHashMap<>();
    /**
     * Keys deleted by callers before the startup load has finished, so that load does not restore
     * them.
     */
    private Set<String> mDeletedBeforeInit = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Set on the background thread once the startup load has filled the map.
     */
    private volatile boolean hasInit = false;

    private ConversationCache() {
        // Loads the table asynchronously. Until this finishes, lookups return nothing; entries
        // written or deleted meanwhile are kept as the caller left them.
        customHandlerThread.post(new Runnable() {

            @Override
            public void run() {
                int ps = MyLog.ps(TAG + " start init " + TAG);
                NotOftenSeeManagement.getInstance();
                ConversationDao dao = GreenDaoManager.getDaoSession(GlobalData.app()).getConversationDao();
                List<Conversation> conversationList = dao.loadAll();
                init(conversationList);
                // The flag is raised before the set is cleared, so later deletes stop adding keys
                // to it.
                hasInit = true;
                mDeletedBeforeInit.clear();
                MyLog.pe(ps);
            }
        });
    }

    public boolean hasInit() {
        return hasInit;
    }

    public static ConversationCache getInstance() {
        return sInstance;
    }

    /**
     * Built before the constructor body runs, since field initializers run first wherever they
     * appear.
     */
    private CustomHandlerThread customHandlerThread = new CustomHandlerThread(TAG) {
        @Override
        protected void processMessage(Message msg) {

        }
    };

    /**
     * For example, target 12345 with type 1 gives "12345_1".
     */
    public String getKey(long target, int buddyType) {
        String key = target + "_" + buddyType;
        return key;
    }

    /**
     * putIfAbsent lets entries that callers put during the load win over the database copy. A row
     * that was newly inserted under a key deleted earlier is removed again; remove(key, cv)
     * removes it only if that exact object is still mapped. A null list posts no event.
     */
    public void init(List<Conversation> conversationList) {
        if (conversationList != null) {
            for (Conversation cv : conversationList) {
                cv.updateBuddy();
                String key = getKey(cv.getTarget(), cv.getBuddyType());
                if (mConversationMap.putIfAbsent(key, cv) == null && mDeletedBeforeInit.contains(key)) {
                    mConversationMap.remove(key, cv);
                }
            }
            EventBus.getDefault().post(new MLEvent.ConversationDbChangeEvent(1, null));
        }
    }

    /**
     * Counts only entries that were in the map; buddies that are null or have a non-positive uuid
     * are skipped. A change event is posted even for a null or empty list.
     */
    public int deleteConversationsByBuddyList(final List<Buddy> buddyList) {
        int count = 0;
        if (buddyList != null && buddyList.size() > 0) {
            for (Buddy buddy : buddyList) {
                if (buddy != null && buddy.getUuid() > 0) {
                    String key = getKey(buddy.getUuid(), buddy.getBuddyType());
                    if (!hasInit) {
                        mDeletedBeforeInit.add(key);
                    }
                    if (mConversationMap.containsKey(key)) {
                        mConversationMap.remove(key);
                        count++;
                    }
                }
            }
            // The database delete runs later on the background thread, after the map is already
            // updated; a null query builder skips it.
            customHandlerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    QueryBuilder qb = ConversationDaoAdapter.getInstance().buildQueryBuilderWhereInBuddyList(buddyList);
                    if (qb != null) {
                        qb.buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                }
            });
            MyLog.w(TAG + " deleteConversationsByBuddyList count = " + count);
        }
        EventBus.getDefault().post(new MLEvent.ConversationDbChangeEvent(1, null));

        return count;
    }

    /**
     * Returns true only when a map entry was removed. Otherwise it still deletes matching rows by
     * type and target, which covers rows not yet loaded into the map. Each path posts an
     * UpdateAssistantConversationEvent after the database work and a change event at once.
     */
    public boolean deleteConversation(final long target, final int type) {
        boolean bret = false;
        String key = getKey(target, type);
        if (!hasInit) {
            mDeletedBeforeInit.add(key);
        }
        if (mConversationMap.containsKey(key)) {
            final Conversation cv = mConversationMap.remove(key);
            if (cv != null) {
                customHandlerThread.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        ConversationDao conversationDao = GreenDaoManager.getDaoSession(GlobalData.app()).getConversationDao();
                        conversationDao.delete(cv);
                        HashSet<Buddy> tmpList = new HashSet<Buddy>();
                        tmpList.add(new Buddy(type, target));
                        EventBus.getDefault().post(new UpdateAssistantConversationEvent(tmpList));
                    }
                });
                bret = true;
            }
        } else {
            customHandlerThread.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    ConversationDao conversationDao = GreenDaoManager.getDaoSession(GlobalData.app()).getConversationDao();
                    conversationDao.queryBuilder()
                            .where(ConversationDao.Properties.BuddyType.eq(type),
                                    ConversationDao.Properties.Target.eq(target))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    HashSet<Buddy> tmpList = new HashSet<Buddy>();
                    tmpList.add(new Buddy(type, target));
                    EventBus.getDefault().post(new UpdateAssistantConversationEvent(tmpList));
                }
            });
        }

        EventBus.getDefault().post(new MLEvent.ConversationDbChangeEvent(1, null));
        MyLog.v(TAG + " deleteConversation target = " + target + ", type=" + type + ", bret=" + bret);

        return bret;
    }

    /**
     * Overwrites map entries and writes the whole list in one transaction; unlike init, it does
     * not call updateBuddy.
     */
    public void putConversationList(final List<Conversation> conversationList) {
        if (conversationList != null) {
            for (Conversation cv : conversationList) {
                String key = getKey(cv.getTarget(), cv.getBuddyType());
                mConversationMap.put(key, cv);
            }
            customHandlerThread.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    ConversationDao conversationDao = GreenDaoManager.getDaoSession(GlobalData.app()).getConversationDao();
                    conversationDao.insertOrReplaceInTx(conversationList);
                }
            });
            EventBus.getDefault().post(new MLEvent.ConversationDbChangeEvent(1, null));
        }
    }

    /**
     * The change type is 3 when the key was already mapped and 1 otherwise. The map and event are
     * updated before the database insert, which is retried once if the row id is not positive. A
     * buddy unknown to BuddyCacheManager yields an empty set in the event. Returns false only for
     * a null conversation.
     */
    public boolean putConversation(final Conversation cv) {
        boolean bret = false;
        if (cv != null) {
            String key = getKey(cv.getTarget(), cv.getBuddyType());
            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(cv.getTarget(), cv.getBuddyType());
            int changeType;
            if (mConversationMap.containsKey(key)) {
                changeType = 3;
            } else {
                changeType = 1;
            }
            // All branches currently keep the same change type
            if (changeType == 3
                    && buddy != null) {
                if (buddy.getBuddyType() == 2) {

                    changeType = 3;
                } else if (NotOftenSeeManagement.getInstance().isContains(buddy)) {
                    changeType = 3;
                } else {
                    changeType = 3;
                }

            }

            mConversationMap.put(key, cv);
            customHandlerThread.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    int ps = MyLog.ps(TAG + " putConversation greendao insert");
                    ConversationDao conversationDao = GreenDaoManager.getDaoSession(GlobalData.app()).getConversationDao();
                    long rowId = conversationDao.insertOrReplace(cv);
                    if (rowId > 0) {
                        cv.setId(rowId);
                    } else {
                        rowId = conversationDao.insertOrReplace(cv);
                        if (rowId > 0) {
                            cv.setId(rowId);
                        } else {
                            MyLog.v(TAG + " putConversation conversationDao.insert failed secondTime conversation=" + cv.toString());
                        }
                    }
                    if (rowId > 0) {
                        HashSet<Buddy> tmpList = new HashSet<Buddy>();
                        tmpList.add(new Buddy(cv.getBuddyType(), cv.getTarget()));
                        EventBus.getDefault().post(new UpdateAssistantConversationEvent(tmpList));
                    }
                    MyLog.pe(ps);
                }
            });

            HashSet<Buddy> tmpList = new HashSet<Buddy>();
            if (buddy != null) {
                tmpList.add(buddy);
            }

            EventBus.getDefault().post(new MLEvent.ConversationDbChangeEvent(changeType, tmpList));
            bret = true;
        }

        return bret;
    }

    /**
     * Posted from the background thread after a conversation row is written or deleted, carrying
     * buddies built from type and target.
     */
    public static class UpdateAssistantConversationEvent {
        public HashSet<Buddy> mBuddies;

        public UpdateAssistantConversationEvent(HashSet<Buddy> buddies) {
            this.mBuddies = buddies;
        }
    }

    /**
     * Returns null when the key is absent, which includes every key before the load has filled the
     * map.
     */
    public Conversation getConversationByTargetAndType(long target, int type) {
        Conversation cv = null;
        String key = getKey(target, type);
        if (mConversationMap.containsKey(key)) {
            cv = mConversationMap.get(key);
        }
        return cv;
    }

    /**
     * Buddies without a mapped conversation are skipped, so the result can be shorter than the
     * input; order follows the input's iteration.
     */
    public List<Conversation> getConversationListByBuddyList(Collection<Buddy> buddyList) {
        List<Conversation> cvList = new ArrayList<Conversation>();
        if (buddyList != null && buddyList.size() > 0) {
            Conversation conversation;
            for (Buddy buddy : buddyList) {
                if (buddy != null) {
                    String key = getKey(buddy.getUuid(), buddy.getBuddyType());
                    if (mConversationMap.containsKey(key)) {
                        conversation = mConversationMap.get(key);
                        cvList.add(conversation);
                    }
                }
            }
            MyLog.w(TAG + ", getConversationListByBuddyList cvList size=" + cvList.size());
        }
        return cvList;
    }

    /**
     * A snapshot copy in the map's unspecified iteration order; later changes to the map do not
     * affect it.
     */
    public List<Conversation> getAllConversationList() {
        List<Conversation> allList = new ArrayList<Conversation>(mConversationMap.values());
        return allList;
    }
}
