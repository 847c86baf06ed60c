/*
 * Tracks the signed-in user's star friends in three layers: a server list fetched over MiliaoRpc,
 * a StarFriendDao table, and an in-memory list sorted newest timestamp first. getStarFriends fills
 * memory from the table when every row is a known contact, and otherwise from the server, saving
 * the server result in the background. setStarFriend updates the server first and then the table
 * and memory, posting a TimedEntry. EventBus handlers, registered in the constructor, remove
 * entries or refetch on contact events. Every read or write of the memory list goes through a
 * synchronized method.
 */
package com.mi.live.data.buddycache;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.model.TimedEntry;
import com.mi.live.data.network.rpc.MiliaoRpc;
import com.mi.live.addfriend.QueryStarFriendReq;
import com.mi.live.addfriend.QueryStarFriendRsp;
import com.mi.live.addfriend.StarFriendReq;
import com.mi.live.addfriend.StarFriendRsp;
import com.xiaomi.channel.dao.StarFriend;
import com.xiaomi.channel.dao.StarFriendDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class StarFriendManager {
    private static final String TAG = "y";
    /**
     * Created eagerly when the class loads, which also registers the instance on the default
     * EventBus.
     */
    private static StarFriendManager instance = new StarFriendManager();
    private StarFriendDao starFriendDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getStarFriendDao();
    /**
     * Null means not loaded yet. Once loaded, the list is kept newest first, and this list object
     * itself is never handed to callers.
     */
    private List<StarFriend> sortedFriends;

    private StarFriendManager() {
        EventBus.getDefault().register(this);
    }

    public static StarFriendManager getInstance() {
        return instance;
    }

    /**
     * Local state changes only after the server answers with code zero. The server's modify time
     * becomes the entry's timestamp and so decides its sort position.
     */
    public boolean setStarFriend(long targetId, boolean setAsStarFriend) {
        StarFriendRsp starFriendRsp = queryStarFriend(targetId, setAsStarFriend);
        if (starFriendRsp == null || starFriendRsp.getCode().intValue() != 0) {
            return false;
        }
        StarFriend starFriend = new StarFriend(Long.valueOf(targetId), starFriendRsp.getModifyTime());
        persistStarFriend(starFriend, setAsStarFriend);
        updateSortedFriends(starFriend, setAsStarFriend);
        EventBus.getDefault().post(new TimedEntry(targetId, starFriendRsp.getModifyTime(), setAsStarFriend));
        return true;
    }

    /**
     * The first call may load the list from the database or the server, and a failed fetch reads
     * as "not a star friend".
     */
    public synchronized boolean isStarFriend(long uid) {
        List<StarFriend> starFriends = getStarFriends();
        if (starFriends == null) {
            return false;
        }
        for (StarFriend starFriend : starFriends) {
            if (starFriend.getUuid().longValue() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Database rows are used only if every uuid is already a known contact; otherwise the list is
     * refetched from the server. Returns a copy the caller may iterate freely, or null if the fetch
     * fails.
     */
    public synchronized List<StarFriend> getStarFriends() {
        if (this.sortedFriends != null) {
            return new ArrayList(this.sortedFriends);
        }
        List<StarFriend> cached = loadStarFriendsFromDb();
        // An empty table counts as a miss and goes to the server, but even an empty server result
        // is then kept in memory for later calls.
        if (cached != null && !cached.isEmpty() && allUuidsCached(cached)) {
            setSortedFriends(cached);
            return cached;
        }
        List<StarFriend> fresh = fetchStarFriendsFromServer();
        if (fresh != null) {
            setSortedFriends(fresh);
            // The table is rewritten on the io scheduler, so the memory list is ready before the
            // rows are stored.
            saveStarFriendsAsync(fresh);
        }
        return fresh;
    }

    public synchronized void clearStarFriends() {
        // With both the table and memory cleared, the next getStarFriends fetches from the server.
        this.starFriendDao.deleteAll();
        this.sortedFriends = null;
        EventBus.getDefault().post(new TimedEntry.TimedMarker());
    }

    private boolean allUuidsCached(List<StarFriend> starFriends) {
        for (StarFriend starFriend : starFriends) {
            // A single uuid missing from ContactsStore makes getStarFriends ignore the table and
            // refetch.
            if (!ContactsStore.getInstance().hasContact(starFriend.getUuid().longValue())) {
                return false;
            }
        }
        return true;
    }

    private Comparator<StarFriend> getTimestampComparator() {
        return (lhs, rhs) -> compareByTimestamp(lhs, rhs);
    }

    // newest first
    private static int compareByTimestamp(StarFriend lhs, StarFriend rhs) {
        // Equal timestamps compare as 0, and Collections.sort is stable, so ties keep their prior
        // order; for example, timestamps 5, 9, 9 sort to 9, 9, 5.
        if (lhs.getTimestamp() > rhs.getTimestamp()) {
            return -1;
        }
        return lhs.getTimestamp() < rhs.getTimestamp() ? 1 : 0;
    }

    private List<StarFriend> fetchStarFriendsFromServer() {
        QueryStarFriendRsp rsp = MiliaoRpc.request(new QueryStarFriendReq.Builder().setUserId(Long.valueOf(UserInfoManager2.getInstance().getUid())).build(), "miliao.relation.query_starfriend", QueryStarFriendRsp.ADAPTER);
        // A null reply or a nonzero code returns null, and every caller then leaves memory and the
        // table unchanged.
        if (rsp == null || rsp.getCode().intValue() != 0) {
            return null;
        }
        List<StarFriend> starFriends = new ArrayList();
        for (com.mi.live.addfriend.StarFriend remote : rsp.getStarFriends()) {
            starFriends.add(StarFriend.parseFrom(remote));
        }
        Collections.sort(starFriends, getTimestampComparator());
        return starFriends;
    }

    private StarFriendRsp queryStarFriend(long targetId, boolean setAsStarFriend) {
        // Type 1 sets the star and type 2 clears it.
        return MiliaoRpc.request(new StarFriendReq.Builder().setUserId(Long.valueOf(UserInfoManager2.getInstance().getUid())).setTargetId(Long.valueOf(targetId)).setType(Integer.valueOf(setAsStarFriend ? 1 : 2)).build(), "miliao.relation.starfriend", StarFriendRsp.ADAPTER);
    }

    private List<StarFriend> loadStarFriendsFromDb() {
        QueryBuilder<StarFriend> qb = this.starFriendDao.queryBuilder();
        // Rows come back in the same newest-first order the comparator gives, so table results
        // need no resort.
        qb.orderDesc(StarFriendDao.Properties.Timestamp);
        return qb.build().list();
    }

    private void saveStarFriendsAsync(List<StarFriend> starFriends) {
        Observable.just(starFriends).observeOn(Schedulers.io()).subscribe(list -> saveStarFriendsInTx(list));
    }

    private void saveStarFriendsInTx(List<StarFriend> starFriends) {
        // Running the delete and the insert in one transaction keeps other readers from seeing the
        // empty table between the two steps.
        this.starFriendDao.getSession().runInTx(() -> replaceStarFriends(starFriends));
    }

    private void replaceStarFriends(List<StarFriend> starFriends) {
        this.starFriendDao.deleteAll();
        this.starFriendDao.insertInTx(starFriends);
    }

    private synchronized void setSortedFriends(List<StarFriend> sortedFriends) {
        // The input is copied, so later changes to the caller's list do not reach the memory list.
        if (this.sortedFriends == null) {
            this.sortedFriends = new ArrayList(sortedFriends);
            return;
        }
        this.sortedFriends.clear();
        this.sortedFriends.addAll(sortedFriends);
    }

    private void persistStarFriend(StarFriend starFriend, boolean setAsStarFriend) {
        if (setAsStarFriend) {
            this.starFriendDao.insertOrReplace(starFriend);
        } else {
            this.starFriendDao.deleteByKey(starFriend.getUuid());
        }
    }

    private synchronized void updateSortedFriends(StarFriend starFriend, boolean isStarFriend) {
        // Changes to an unloaded list are skipped; the next load reads them from storage.
        if (this.sortedFriends == null) {
            if (!isStarFriend) {
                MyLog.warnWithTag(TAG, "try delete but sortedFriends==null");
            }
            return;
        }
        // A matching uuid is updated in place when starring and removed when unstarring, and
        // starring an unknown uuid appends it. For example, [A:9, B:5] becomes [B:12, A:9] when B
        // is starred at time 12.
        boolean needAdd = true;
        int i = 0;
        while (i < this.sortedFriends.size()) {
            if (this.sortedFriends.get(i).getUuid().equals(starFriend.getUuid())) {
                if (isStarFriend) {
                    this.sortedFriends.get(i).setTimestamp(starFriend.getTimestamp());
                } else {
                    this.sortedFriends.remove(i);
                }
                needAdd = false;
                break;
            } else {
                i++;
            }
        }
        if (isStarFriend) {
            if (needAdd) {
                this.sortedFriends.add(starFriend);
            }
            Collections.sort(this.sortedFriends, getTimestampComparator());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DaoWrapper.SequenceHolder contactEvent) {
        if (contactEvent != null) {
            // The event's sequence is used as the uuid to unstar. The entry leaves both the table
            // and memory, and a TimedEntry with false announces the removal.
            StarFriend starFriend = new StarFriend(Long.valueOf(contactEvent.getSequence()), Long.valueOf(0L));
            persistStarFriend(starFriend, false);
            updateSortedFriends(starFriend, false);
            EventBus.getDefault().post(new TimedEntry(contactEvent.getSequence(), 0L, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ItemListHolder.FlagItem deleteContactEvent) {
        // Only a false flag for an id that is currently starred triggers a full refetch, and the
        // isStarFriend check may itself load the list first.
        if (deleteContactEvent != null && !deleteContactEvent.flag && isStarFriend(deleteContactEvent.id)) {
            List<StarFriend> starFriends = fetchStarFriendsFromServer();
            if (starFriends != null) {
                setSortedFriends(starFriends);
                saveStarFriendsAsync(starFriends);
                EventBus.getDefault().post(new TimedEntry.TimedMarker());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ItemListHolder.ItemPlaceholder timedKeyValueCacheClearEvent) {
        if (timedKeyValueCacheClearEvent != null) {
            // Any such event refetches the whole list, and a failed fetch leaves memory and the
            // table as they were.
            List<StarFriend> starFriends = fetchStarFriendsFromServer();
            if (starFriends != null) {
                setSortedFriends(starFriends);
                saveStarFriendsAsync(starFriends);
                EventBus.getDefault().post(new TimedEntry.TimedMarker());
            }
        }
    }
}
