/*
 * Keeps subscription buddies in memory by uuid. Loading, lazy lookups and change events store only
 * entries flagged as subscribed, while addSubscriptionBuddyInCache stores whatever it is given.
 * loadDatas, run once through ensureCacheDataLoaded, refills the map from SubscriptionBuddyBiz and
 * posts a buddy-type-2 LOAD event. Database change events are then applied to the map and
 * re-posted as one combined change event. getBuddy fills the map lazily from the database on a
 * miss, while the other lookups read only the map.
 */
package com.xiaomi.channel.cache;

import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.SubscriptionBuddy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionBuddyCache extends CommonBuddyCache implements IEventBus{

    private static final String TAG = "SubscriptionBuddyCache";

    private static SubscriptionBuddyCache sInstance = new SubscriptionBuddyCache();

    private SubscriptionBuddyCache(){

    }

    public static SubscriptionBuddyCache getInstance(){
        return sInstance;
    }

    /**
     * The concurrent map lets event handlers, lazy lookups and loading write without a shared
     * lock. Although declared after the constructor, this field initializer runs before the
     * constructor body.
     */
    private final Map<Long, SubscriptionBuddyForCache> cache = new ConcurrentHashMap<Long, SubscriptionBuddyForCache>(128);

    @Override
    public Buddy getBuddy(long uuid) {
        SubscriptionBuddyForCache buddy = null;
        // A cached entry is returned directly. On a miss, the database record is cached and
        // returned only if it is subscribed; an unsubscribed or absent record yields null and is
        // fetched again on the next call.
        if(cache.get(uuid) != null){
            buddy = cache.get(uuid);
        }else{
            //先从数据库里面读
            SubscriptionBuddyForCache buddyFromDB = SubscriptionBuddyBiz.getSubscriptionBuddyCacheByUuidFromDB(uuid);
            // 只缓存已订阅的
            if(buddyFromDB != null && buddyFromDB.isSubscried()){
                cache.put(buddyFromDB.getUuid(), buddyFromDB);
                buddy = buddyFromDB;
            }
        }
        return buddy;
    }

    /**
     * Cache-only lookup that keeps the concrete type and never reads the database.
     */
    public SubscriptionBuddyForCache getSubscriptionBuddyForCache(long uuid){
        return cache.get(uuid);
    }

    @Override
    public Buddy getBuddyOnlyInCache(long uuid) {
        return cache.get(uuid);
    }

    @Override
    public void ensureCacheDataLoaded() {
        super.ensureCacheDataLoaded();
    }

    @Override
    protected boolean isCachedType(int type) {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void clear() {
        if(cache != null){
            cache.clear();
        }
    }

    @Override
    protected void loadDatas() {
        // Clearing first drops entries no longer in the database; null entries and unsubscribed
        // records are then skipped.
        clear();
        List<SubscriptionBuddyForCache> subscriptionBuddyForCacheList = SubscriptionBuddyBiz.getAllSubscriptionBuddyCacheFromDB();
        if(subscriptionBuddyForCacheList != null && subscriptionBuddyForCacheList.size() > 0){
            for(SubscriptionBuddyForCache subscriptionBuddyForCache:subscriptionBuddyForCacheList){
                if(subscriptionBuddyForCache != null && subscriptionBuddyForCache.isSubscried()){
                    cache.put(subscriptionBuddyForCache.getUuid(), subscriptionBuddyForCache);
                }
            }
        }
        // The LOAD event is posted even when the database returned nothing, so listeners learn
        // that loading finished.
        ArrayList<Pair<Integer, ArrayList<Long>>> cacheChangList = new ArrayList<Pair<Integer, ArrayList<Long>>>();
        cacheChangList.add(new Pair<Integer, ArrayList<Long>>(BuddyCacheChangeEvent.EVENT_TYPE_LOAD, null));
        postCacheChangedEvent(new BuddyCacheChangeEvent(2, cacheChangList));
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
    public void onEvent(MLEvent.SubscriptionBuddyDbChangeEvent event) {
        if (event != null) {
            MyLog.v(TAG + " onEvent SubscriptionBuddyDbChangeEvent");
            ArrayList<Pair<Integer, ArrayList<SubscriptionBuddy>>> list = event.getChangedList();
            if (list != null && !list.isEmpty()) {
                ArrayList<Pair<Integer, ArrayList<Long>>> cacheChangList = new ArrayList<Pair<Integer, ArrayList<Long>>>();
                for (Pair<Integer, ArrayList<SubscriptionBuddy>> pair : list) {
                    if (pair != null) {
                        switch (pair.first) {
                            case 1 :
                                if (pair.second != null && !pair.second.isEmpty()) {
                                    ArrayList<Long> uuidChangeList = new ArrayList<Long>();
                                    for (SubscriptionBuddy subscriptionBuddy : pair.second) {
                                        // Adds of unsubscribed records are dropped and not
                                        // reported.
                                        if (subscriptionBuddy != null && subscriptionBuddy.isSubscried()) {
                                            cache.put(subscriptionBuddy.getUuid(), new SubscriptionBuddyForCache(subscriptionBuddy));
                                            uuidChangeList.add(subscriptionBuddy.getUuid());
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
                                    for (SubscriptionBuddy subscriptionBuddy : pair.second) {
                                        if (subscriptionBuddy != null && subscriptionBuddy.isSubscried()) {
                                            // A subscribed record replaces any cached entry with a
                                            // fresh wrapper; an unsubscribed one is removed and
                                            // reported only if it was cached. For example, A
                                            // subscribed, B unsubscribed and cached, and C
                                            // unsubscribed and uncached give the update list [A,
                                            // B].
                                            cache.put(subscriptionBuddy.getUuid(), new SubscriptionBuddyForCache(subscriptionBuddy));
                                            uuidChangeList.add(subscriptionBuddy.getUuid());
                                        } else if (subscriptionBuddy != null && cache.remove(subscriptionBuddy.getUuid()) != null) {
                                            uuidChangeList.add(subscriptionBuddy.getUuid());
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
                                    for (SubscriptionBuddy subscriptionBuddy : pair.second) {
                                        // Deletions are applied regardless of the subscribed flag.
                                        if (subscriptionBuddy != null) {
                                            cache.remove(subscriptionBuddy.getUuid());
                                            // Reported even when the uuid was not cached.
                                            uuidChangeList.add(subscriptionBuddy.getUuid());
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
                    postCacheChangedEvent(new BuddyCacheChangeEvent(2, cacheChangList));
                }
            }
        }
    }

    public List<SubscriptionBuddyForCache> getAllSubscriptionFromCache(){
        // Returns a new list, so callers may modify it; the entries are the cached objects
        // themselves.
        return new ArrayList<SubscriptionBuddyForCache>(cache.values());
    }

    /**
     * Stores the record without checking the subscribed flag and posts no change event, so
     * listeners are not told of this insertion.
     */
    public void addSubscriptionBuddyInCache(SubscriptionBuddy subscriptionBuddy){
        if(subscriptionBuddy != null){
            cache.put(subscriptionBuddy.getUuid(), new SubscriptionBuddyForCache(subscriptionBuddy));
        }
    }
}
