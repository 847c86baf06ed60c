/*
 * Keeps group chat records in memory by id, plus a per-group map from member user id to nickname,
 * and keeps both in step with database change events. loadDatas, run once through
 * ensureCacheDataLoaded, refills the record map from MucInfoBiz. It then queries members group by
 * group to fill the nickname map and announces the load with a buddy-type-1 change event plus a
 * nickname event. Record change events from the database are applied to the map and re-posted as
 * one combined BuddyCacheChangeEvent, while member change events update nicknames. getBuddy falls
 * back to the database on a miss.
 */
package com.xiaomi.channel.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.dao.MucMemberDao;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MucInfoCache extends CommonBuddyCache implements IEventBus {
    private static final String TAG = "MucInfoCache";

    private static MucInfoCache sInstance = new MucInfoCache();
    /**
     * Single get/put/remove calls need no lock here. The blocks synchronized on this map serialize
     * clearing, bulk refill and snapshot copying with each other, while the event handlers write
     * without that lock.
     */
    private final Map<Long, MucInfoForCache> mDatas = new ConcurrentHashMap<Long, MucInfoForCache>(128);

    /**
     * Maps group id to (member user id to nickname). The inner HashMap is not concurrent, so every
     * access to it goes through a lock on this outer map.
     */
    private Map<Long, HashMap<Long, String>> mMucMemberNameCache = new ConcurrentHashMap<Long, HashMap<Long, String>>(128);

    /**
     * Posted after loading with the ids of groups that got at least one nickname, so listeners can
     * refresh just those groups.
     */
    public static class MucmemberNameCacheChangeEvent {
        private HashSet<Long> memberNameChangedMucIdSet;
        public HashSet<Long> getMemberNameChangedMucIdSet(){
            return memberNameChangedMucIdSet;
        }

        public MucmemberNameCacheChangeEvent(HashSet<Long> idSet){
            memberNameChangedMucIdSet = idSet;
        }
    }

    public static MucInfoCache getInstance() {
        return sInstance;
    }

    private MucInfoCache() {

    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean isCachedType(int type) {
        return true;
    }

    @Override
    public Buddy getBuddyOnlyInCache(long uuid) {
        synchronized (mDatas) {
            return mDatas.get(uuid);
        }
    }

    @Override
    public Buddy getBuddy(long uuid) {
        // A miss queries MucInfoBiz with the id as a string and returns that result without
        // storing it, so repeated misses hit the database again.
        synchronized (mDatas) {
            final Buddy result = mDatas.get(uuid);
            if (result != null) {
                return result;
            }
        }

        Buddy buddy = MucInfoBiz.queryMucInfoForCache(String.valueOf(uuid));
        return buddy;
    }

    @Override
    protected void clear() {
        synchronized (mDatas) {
            mDatas.clear();
        }
    }

    @Override
    protected void loadDatas() {
        final int loadMucIdentify = MyLog.ps(TAG + " load muc");
        // Emptying first drops records deleted from the database since the last load. The nickname
        // map is not cleared here, so names are added on top of existing ones.
        clear();

        List<MucInfoForCache> datas = MucInfoBiz.queryAllMucInfoForCache();
        synchronized (mDatas) {
            for (MucInfoForCache info : datas) {
                // Records with a non-positive id are skipped here and again in the member pass
                // below.
                if (info.getUuid() > 0) {
                    mDatas.put(info.getUuid(), info);
                }
            }
        }
        MyLog.pe(loadMucIdentify);

        HashSet<Long> memberNameChangedMucIdSet = new HashSet<Long>();
        final int loadMucMemberIdentify = MyLog.ps(TAG + " load muc member");
        for (MucInfoForCache mucInfoForCache : datas) {
            long groupId = mucInfoForCache.getUuid();
            if (groupId > 0) {
                // One query per group, with the group id appended to the selection string; N
                // groups cost N member queries.
                List<MucMember> mucMembers =  MucMemberDao.getInstance().query("groupid = " + groupId, null, null, null, null, null);
                for (MucMember mucMember : mucMembers) {
                    long userId = mucMember.getUuid();
                    String nick = mucMember.getName();
                    // Members with non-positive ids or empty nicknames are skipped, and a group
                    // enters the changed set only when at least one member qualifies. For example,
                    // group 10 with one named member and group 20 with only blank names yield the
                    // set {10}.
                    if (userId > 0 && !TextUtils.isEmpty(nick)) {
                        synchronized (mMucMemberNameCache) {
                            if (mMucMemberNameCache.get(groupId) == null) {
                                mMucMemberNameCache.put(groupId, new HashMap<Long, String>());
                            }
                            HashMap<Long,String> value = mMucMemberNameCache.get(groupId);
                            value.put(userId, nick);
                        }
                        memberNameChangedMucIdSet.add(groupId);
                    }
                }
            }
        }
        MyLog.pe(loadMucMemberIdentify);

        ArrayList<Pair<Integer, ArrayList<Long>>> cacheChangList = new ArrayList<Pair<Integer, ArrayList<Long>>>();
        // The LOAD pair has no uuid list, telling listeners to reread the whole group cache; buddy
        // type 1 marks the group-chat cache.
        cacheChangList.add(new Pair<Integer, ArrayList<Long>>(BuddyCacheChangeEvent.EVENT_TYPE_LOAD, null));
        postCacheChangedEvent(new BuddyCacheChangeEvent(1, cacheChangList));
        if (!memberNameChangedMucIdSet.isEmpty()) {
            EventBus.getDefault().post(new MucmemberNameCacheChangeEvent(memberNameChangedMucIdSet));
        }
    }

    /**
     * Looks in the group's nickname map first, then falls back to the display name from the user
     * cache (buddy type 0). Returns an empty string when the group has no map and no buddy is
     * found. Returns null when the group's map lacks the user and no buddy is found, because the
     * map lookup overwrites the initial empty string.
     */
    public String getMucMemberNickName(long mucId, long userId) {
        String nickName = "";
        synchronized (mMucMemberNameCache) {
            HashMap<Long, String> v = mMucMemberNameCache.get(mucId);
            if (v != null) {
                nickName = v.get(userId);
            }
        }

        if (TextUtils.isEmpty(nickName)) {
            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(userId, 0);
            if (buddy != null) {
                nickName = buddy.getDisplayName();
            }
        }
        return nickName;
    }

    public void setAllNeedUpdateMember(boolean needUpdateMember) {
        // Iterates the concurrent map's live view without the lock, so entries added or removed
        // meanwhile may or may not be visited; no change event is posted.
        Collection<MucInfoForCache> values = mDatas.values();
        for (MucInfoForCache mucInfoForCache : values) {
            mucInfoForCache.setNeedUpdateMucMember(needUpdateMember);
        }
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.MucInfoDbChangeEvent event) {
        if (event != null) {
            MyLog.v(TAG + " onEvent MucInfoDbChangeEvent");
            ArrayList<Pair<Integer, ArrayList<MucInfo>>> list = event.getChangedList();
            if (list != null && !list.isEmpty()) {
                ArrayList<Pair<Integer, ArrayList<Long>>> cacheChangList = new ArrayList<Pair<Integer, ArrayList<Long>>>();
                for (Pair<Integer, ArrayList<MucInfo>> pair : list) {
                    if (pair != null) {
                        switch (pair.first) {
                            case 1 :
                                if (pair.second != null && !pair.second.isEmpty()) {
                                    ArrayList<Long> uuidChangeList = new ArrayList<Long>();
                                    for (MucInfo mucInfo : pair.second) {
                                        if (mucInfo != null) {
                                            // An existing cached record is updated in place and
                                            // put back; otherwise a new record is created and
                                            // filled from the MucInfo.
                                            MucInfoForCache tmp = mDatas.get(mucInfo.getUuid());
                                            if (tmp == null) {
                                                tmp = new MucInfoForCache();
                                            }
                                            tmp.updateWithMucInfo(mucInfo);
                                            mDatas.put(mucInfo.getUuid(), tmp);
                                            uuidChangeList.add(mucInfo.getUuid());
                                        }
                                    }
                                    if (!uuidChangeList.isEmpty()) {
                                        cacheChangList.add(
                                                new Pair<Integer, ArrayList<Long>>(BuddyCacheChangeEvent.EVENT_TYPE_ADD,
                                                        uuidChangeList));
                                    }
                                }
                                break;
                            case 2 :
                                if (pair.second != null && !pair.second.isEmpty()) {
                                    ArrayList<Long> uuidChangeList = new ArrayList<Long>();
                                    for (MucInfo mucInfo : pair.second) {
                                        if (mucInfo != null) {
                                            // Updates follow the same path as adds, so an update
                                            // for an uncached group creates its record; only the
                                            // reported event type differs.
                                            MucInfoForCache tmp = mDatas.get(mucInfo.getUuid());
                                            if (tmp == null) {
                                                tmp = new MucInfoForCache();
                                            }
                                            tmp.updateWithMucInfo(mucInfo);
                                            mDatas.put(mucInfo.getUuid(), tmp);
                                            uuidChangeList.add(mucInfo.getUuid());
                                        }
                                    }
                                    if (!uuidChangeList.isEmpty()) {
                                        cacheChangList.add(new Pair<Integer, ArrayList<Long>>(
                                                BuddyCacheChangeEvent.EVENT_TYPE_UPDATE, uuidChangeList));
                                    }
                                }
                                break;
                            case 3 :
                                if (pair.second != null && !pair.second.isEmpty()) {
                                    ArrayList<Long> uuidChangeList = new ArrayList<Long>();
                                    for (MucInfo mucInfo : pair.second) {
                                        if (mucInfo != null) {
                                            // The id is reported as deleted even when it was not
                                            // cached. The notification id is the group id cast to
                                            // int, which keeps only its low 32 bits.
                                            mDatas.remove(mucInfo.getUuid());
                                            uuidChangeList.add(mucInfo.getUuid());
                                            // 清掉该群的通知
                                            MLNotificationUtils.dismissNotificationById((int) mucInfo.getUuid());
                                        }
                                    }
                                    if (!uuidChangeList.isEmpty()) {
                                        cacheChangList.add(new Pair<Integer, ArrayList<Long>>(
                                                BuddyCacheChangeEvent.EVENT_TYPE_DELETE, uuidChangeList));
                                    }
                                }
                                break;
                        }
                    }
                }
                if (!cacheChangList.isEmpty()) {
                    postCacheChangedEvent(new BuddyCacheChangeEvent(1, cacheChangList));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.MucMemberDbChangeEvent event) {
        if (event != null) {
            int eventType = event.getEventType();
            List<MucMember> changedList = event.getChangedList();
            // Only event types 1 and 2 are applied; other types leave the nickname map unchanged.
            if (changedList != null && changedList.size() > 0 &&
                    (eventType == 2 || eventType == 1)) {
                MucMember mucMember = changedList.get(0);
                // The group id is read from the first member only, and every member in the list is
                // filed under that group.
                long groupId = mucMember.getGroupId();
                synchronized (mMucMemberNameCache) {
                    for (MucMember mm : changedList) {
                        HashMap<Long, String> hashMap = mMucMemberNameCache.get(groupId);
                        if (hashMap == null) {
                            hashMap = new HashMap<Long, String>();
                            mMucMemberNameCache.put(groupId, hashMap);
                        }
                        // Unlike loadDatas, which reads getName and skips empty names, this stores
                        // getMemberNick as given, including empty or null values, and posts no
                        // nickname event.
                        hashMap.put(mm.getUuid(), mm.getMemberNick());
                    }
                }
            }
        }
    }

    public List<MucInfoForCache> getAllMucInfoForCache() {
        List<MucInfoForCache> result = new ArrayList<>();
        // Copies the values into a new list under the lock, so callers can iterate without
        // touching the cache; the records themselves are shared, not copied.
        synchronized (mDatas) {
            Set<Long> keys = mDatas.keySet();
            for (Long key : keys) {
                result.add(mDatas.get(key));
            }

            return result;
        }
    }

    public List<MucInfoForCache> queryAllPrivateGroup() {
        List<MucInfoForCache> result = new ArrayList<>();

        // Filters the snapshot from getAllMucInfoForCache to groups whose isPrivate is true;
        // queryAllMuc below returns the complement.
        MucInfoCache mucInfoCache = MucInfoCache.getInstance();
        List<MucInfoForCache> allMucs = mucInfoCache.getAllMucInfoForCache();

        for (MucInfoForCache mucInfoForCache : allMucs) {
            if (mucInfoForCache.isPrivate()) {
                result.add(mucInfoForCache);
            }
        }
        return result;
    }

    public List<MucInfoForCache> queryAllMuc() {
        List<MucInfoForCache> result = new ArrayList<>();

        MucInfoCache mucInfoCache = MucInfoCache.getInstance();
        List<MucInfoForCache> allMucs = mucInfoCache.getAllMucInfoForCache();

        for (MucInfoForCache mucInfoForCache : allMucs) {
            if (!mucInfoForCache.isPrivate()) {
                result.add(mucInfoForCache);
            }
        }
        return result;
    }
}
