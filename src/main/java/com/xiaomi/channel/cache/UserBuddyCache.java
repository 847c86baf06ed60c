/*
 * Keeps an in-memory map from uuid to UserBuddyForCache for buddies whose type is one of four
 * cached type codes, and shares it through a single static instance. loadDatas refills the map
 * from UserBuddyBiz, and onEvent keeps it in step with database change events; both report changes
 * by posting a BuddyCacheChangeEvent through postCacheChangedEvent. Lookups read the map first,
 * and getBuddy falls back to UserBuddyBiz, keeping the result only when its type is cached.
 * onEvent receives events only after registerEventBus has been called. The map is a
 * ConcurrentHashMap, so readers can iterate it while the event handler writes entries.
 */
package com.xiaomi.channel.cache;

import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserBuddyCache extends CommonBuddyCache implements IEventBus {
    public static final String TAG = "UserBuddyCache";

    /**
     * Type codes this cache holds, filled once in the constructor with 1, 3, 100 and 101.
     * isCachedType checks membership here for the load query, the getBuddy fallback and every
     * event.
     */
    private final ArrayList<Integer> mCachedType = new ArrayList<>();

    /**
     * Keyed by uuid with an initial capacity of 128. It is concurrent so lookups on other threads
     * can run while onEvent updates it.
     */
    private final Map<Long, UserBuddyForCache> UUID_ID_2_USER_MAP
            = new ConcurrentHashMap<Long, UserBuddyForCache>(128);

    private static final UserBuddyCache sInstance = new UserBuddyCache();

    public static UserBuddyCache getInstance() {
        return sInstance;
    }

    private UserBuddyCache() {
        mCachedType.add(1);
        mCachedType.add(3);
        mCachedType.add(100);
        mCachedType.add(101);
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
     * Rebuilds the cache in four steps: it clears the map, loads the records of the cached types,
     * and writes a record for the current user to storage if none was loaded. It then posts one
     * change event whose only pair is (0, null), which carries no uuid list.
     */
    @Override
    protected void loadDatas() {
        clear();

        List<UserBuddyForCache> list = UserBuddyBiz.getUserBuddyForCacheByTypes(mCachedType);
        boolean existedMe = false;
        if (list != null && !list.isEmpty()) {
            // Records are staged in a local map, so for a duplicate uuid the last record wins,
            // before a single putAll. The capacity is size * 8 / 5; for example 100 records give
            // 160, which keeps 100 entries under the default 0.75 load factor, so the map does not
            // resize while filling.
            HashMap<Long, UserBuddyForCache> uuidMap
                    = new HashMap<>(list.size() * 8 / 5);
            for (UserBuddyForCache ubc : list) {
                uuidMap.put(ubc.getUuid(), ubc);
                if (ubc.isMe()) {
                    existedMe = true;
                }
            }
            if (!uuidMap.isEmpty()) {
                UUID_ID_2_USER_MAP.putAll(uuidMap);
            }
        }
        // Runs when no loaded record reports isMe, and also when the load returned null or
        // nothing. The map itself is not changed here.
        if (!existedMe) {
            UserBuddyBiz.insertMe();
        }

        ArrayList<Pair<Integer, ArrayList<Long>>> cacheChangList
                = new ArrayList<Pair<Integer, ArrayList<Long>>>();
        cacheChangList.add(new Pair<Integer, ArrayList<Long>>(0, null));
        postCacheChangedEvent(new BuddyCacheChangeEvent(0, cacheChangList));
    }

    @Override
    protected void clear() {
        UUID_ID_2_USER_MAP.clear();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean isCachedType(int type) {
        return mCachedType.contains(type);
    }

    /**
     * Unlike getBuddy, this never falls back to storage and returns null on a miss.
     */
    @Override
    public Buddy getBuddyOnlyInCache(long uuid) {
        return getUserBuddyForCache(uuid);
    }

    /**
     * Reads the map first. On a miss it asks UserBuddyBiz and stores the result only if its type
     * is cached. A record of another type is still returned but not kept, so repeated calls for it
     * query storage each time.
     */
    @Override
    public Buddy getBuddy(long uuid) {
        UserBuddyForCache buddyForCache = getUserBuddyForCache(uuid);
        if (buddyForCache == null) {
            buddyForCache = UserBuddyBiz.getUserBuddyForCacheByUUID(uuid);
            if (buddyForCache != null && isCachedType(buddyForCache.getType())) {
                UUID_ID_2_USER_MAP.put(buddyForCache.getUuid(), buddyForCache);
            }
        }
        return buddyForCache;
    }

    /**
     * Returns null when there is no account instance. Otherwise it resolves the account's uuid
     * through getBuddy, which may read storage.
     */
    public Buddy getMeBuddy() {
        return MLAccount.getInstance() != null ? getBuddy(MLAccount.getInstance().getUUIDAsLong()) : null;
    }

    /**
     * POSTING mode runs this on the thread that posted the event. Each pair carries a code and a
     * list of users: codes 1 and 2 store a fresh UserBuddyForCache for each user of a cached type,
     * code 3 removes that user, and other codes are ignored. Touched uuids are collected per code,
     * and one event with code 0 is posted only if some list is non-empty. For example, pairs
     * (1,[a]) and (3,[b]) with both types cached post [(1,[a]), (3,[b])].
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.UserBuddyDbChangeEvent event) {
        if (event != null) {
            MyLog.v(TAG + " onEvent UserBuddyDbChangeEvent");
            ArrayList<Pair<Integer, ArrayList<UserBuddy>>> list = event.getChangedList();
            if (list != null && !list.isEmpty()) {
                ArrayList<Pair<Integer, ArrayList<Long>>> cacheChangList
                        = new ArrayList<Pair<Integer, ArrayList<Long>>>();

                for (Pair<Integer, ArrayList<UserBuddy>> pair : list) {
                    if (pair == null) {
                        continue;
                    }
                    switch (pair.first) {
                        case 1: {
                            if (pair != null && pair.second != null && !pair.second.isEmpty()) {
                                ArrayList<Long> uuidChangeList = new ArrayList<>();
                                for (UserBuddy user : pair.second) {
                                    if (user == null) {
                                        continue;
                                    }
                                    if (isCachedType(user.getType())) {
                                        // Replaces any existing entry, so a uuid that repeats
                                        // keeps the latest user.
                                        UUID_ID_2_USER_MAP.put(user.getUuid(), new UserBuddyForCache(user));
                                        uuidChangeList.add(user.getUuid());
                                    }
                                }
                                if (!uuidChangeList.isEmpty()) {
                                    cacheChangList.add(new Pair<Integer, ArrayList<Long>>(
                                            1, uuidChangeList));
                                }
                            }
                        }
                        break;

                        case 2: {
                            ArrayList<Long> uuidChangeList = new ArrayList<>();
                            // As in cases 1 and 3, a null user list is skipped.
                            if (pair.second == null) {
                                break;
                            }
                            for (UserBuddy user : pair.second) {
                                if (user == null) {
                                    continue;
                                }
                                if (isCachedType(user.getType())) {
                                    UUID_ID_2_USER_MAP.put(user.getUuid(), new UserBuddyForCache(user));
                                    uuidChangeList.add(user.getUuid());
                                }
                            }
                            if (!uuidChangeList.isEmpty()) {
                                cacheChangList.add(new Pair<Integer, ArrayList<Long>>(
                                        2, uuidChangeList));
                            }
                        }
                        break;

                        case 3: {
                            if (pair != null && pair.second != null && !pair.second.isEmpty()) {
                                ArrayList<Long> uuidChangeList = new ArrayList<>();
                                for (UserBuddy user : pair.second) {
                                    if (user == null) {
                                        continue;
                                    }

                                    if (isCachedType(user.getType())) {
                                        UUID_ID_2_USER_MAP.remove(user.getUuid());
                                        uuidChangeList.add(user.getUuid());
                                    }

                                    // Runs for every non-null user, even one whose type is not
                                    // cached. The uuid is narrowed to int, so only its low 32 bits
                                    // form the notification id.
                                    MLNotificationUtils.dismissNotificationById((int) user.getUuid());
                                }
                                if (!uuidChangeList.isEmpty()) {
                                    cacheChangList.add(new Pair<Integer, ArrayList<Long>>(
                                            3, uuidChangeList));
                                }
                            }
                        }
                        break;
                    }
                }
                if (!cacheChangList.isEmpty()) {
                    postCacheChangedEvent(new BuddyCacheChangeEvent(
                            0, cacheChangList));
                }
            }
        }
    }

    /**
     * Non-numeric text and null both make Long.parseLong throw NumberFormatException, which is
     * logged and turned into null. This lookup never reads storage.
     */
    public UserBuddyForCache getUserBuddyForCache(String uuid) {
        long uuidLong = 0;
        try {
            uuidLong = Long.parseLong(uuid);
        } catch (NumberFormatException e) {
            MyLog.e(e);
            return null;
        }
        return UUID_ID_2_USER_MAP.get(uuidLong);
    }

    public UserBuddyForCache getUserBuddyForCache(long uuid) {
        return UUID_ID_2_USER_MAP.get(uuid);
    }

    /**
     * Returns a snapshot of cached entries with type 1; getAllBlocks does the same for type 3.
     * Each call scans the whole map.
     */
    public List<UserBuddyForCache> getAllFriends() {
        Set<Integer> types = new HashSet<>();
        types.add(1);
        return getSpecifiedType(types);
    }

    public List<UserBuddyForCache> getAllBlocks() {
        Set<Integer> types = new HashSet<>();
        types.add(3);
        return getSpecifiedType(types);
    }

    /**
     * Scans the map and returns the first entry whose key UserBuddy.isXiaoIceUUID accepts. The
     * map's iteration order is unspecified, so if several keys match, any one may come back.
     * Returns null when nothing matches or the cache is empty.
     */
    public UserBuddyForCache getXiaoIceUserBuddyForCache() {
        Iterator<Map.Entry<Long, UserBuddyForCache>> iterator = UUID_ID_2_USER_MAP.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, UserBuddyForCache> entry = iterator.next();
            if (UserBuddy.isXiaoIceUUID(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Builds a new list, so callers may change it without touching the cache, and a null or empty
     * type set yields an empty list. The concurrent map's iterator tolerates updates made during
     * the scan, which may or may not show up in the result.
     */
    private List<UserBuddyForCache> getSpecifiedType(Set<Integer> types) {
        List<UserBuddyForCache> list = new ArrayList<>();
        if (types == null || types.isEmpty()) {
            // nothing
        } else {
            Iterator<Map.Entry<Long, UserBuddyForCache>> iterator = UUID_ID_2_USER_MAP.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, UserBuddyForCache> entry = iterator.next();
                if (types.contains(entry.getValue().getType())) {
                    list.add(entry.getValue());
                }
            }
        }
        return list;
    }
}
