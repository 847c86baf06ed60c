/*
 * Routes buddy lookups to one of three singleton caches (users, group chats, subscriptions), keyed
 * by each cache's tag, and starts their bulk loading. loadCaches runs only when an account with a
 * password exists. It queues ensureCacheLoaded as an urgent background task, which loads the user,
 * group and subscription caches in that order. An account-info change event in the core process
 * calls loadCaches again, and clear empties all three caches.
 */
package com.xiaomi.channel.cache;

import android.os.AsyncTask;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuddyCacheManager implements IEventBus {
    private static BuddyCacheManager sInstance = new BuddyCacheManager();
    /**
     * Filled once in the constructor and only read afterwards; lookups turn a numeric buddy type
     * into one of these tags.
     */
    private final HashMap<String, CommonBuddyCache> mCacheMap = new HashMap<String, CommonBuddyCache>();

    public static BuddyCacheManager getInstance() {
        return sInstance;
    }

    private BuddyCacheManager() {
        mCacheMap.put(UserBuddyCache.getInstance().getTag(), UserBuddyCache.getInstance());
        mCacheMap.put(MucInfoCache.getInstance().getTag(), MucInfoCache.getInstance());
        mCacheMap.put(SubscriptionBuddyCache.getInstance().getTag(), SubscriptionBuddyCache.getInstance());
    }

    /**
     * Synchronized so that overlapping background loads run one after another. Each cache also
     * guards its own load with a lock and a flag, so calls after the first successful load do not
     * reload.
     */
    private synchronized void ensureCacheLoaded() {
        UserBuddyCache.getInstance().ensureCacheDataLoaded();
        MucInfoCache.getInstance().ensureCacheDataLoaded();
        SubscriptionBuddyCache.getInstance().ensureCacheDataLoaded();
    }

    public void loadCaches() {
        // The code from MyLog.ps is closed by MyLog.pe inside the task, so the logged span covers
        // queue wait plus loading; on the not-logged-in branch it is never closed.
        final int code = MyLog.ps("load all cache");
        if (MLAccount.hasXMAccountAndPassword()) {
            AsyncTaskUtils.exeUrgentTask(new AsyncTask<Void, Void, Void>(){

                @Override
                protected Void doInBackground(Void... params) {
                    ensureCacheLoaded();
                    MyLog.pe(code);
                    return null;
                }
            });
        } else {
            MyLog.e("BuddyCacheManager loadCaches but not login");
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
    public void onEvent(MLEvent.AccountInfoChangeEvent event) {
        // Outside the core process the event is ignored and no load is started from here.
        if (!GlobalData.isCoreProcess()) {
            return;
        }
        if (event != null) {
            MyLog.v("user buddy onEvent AccountInfoChangeEvent type=" + event.getEventType());
            loadCaches();
        }
    }

    public Buddy getBuddyOnlyInCache(long uuid, int buddyType) {
        // Type 0 maps to the user cache, 1 to group chats and 2 to subscriptions; any other value
        // keeps the initial tag, and the null check on the lookup turns a miss into a null result.
        String tag = "";
        if (buddyType == 0) {
            tag = UserBuddyCache.getInstance().getTag();
        } else if (buddyType == 1) {
            tag = MucInfoCache.getInstance().getTag();
        } else if (buddyType == 2) {
            tag = SubscriptionBuddyCache.getInstance().getTag();
        }
        return mCacheMap.get(tag) != null ? mCacheMap.get(tag).getBuddyOnlyInCache(uuid) : null;
    }

    /**
     * Same type-to-tag mapping as getBuddyOnlyInCache, but delegates to the cache's getBuddy,
     * which for group chats and subscriptions falls back to the database on a miss.
     */
    public Buddy getBuddy(long uuid, int buddyType) {
        String tag = "";
        if (buddyType == 0) {
            tag = UserBuddyCache.getInstance().getTag();
        } else if (buddyType == 1) {
            tag = MucInfoCache.getInstance().getTag();
        } else if (buddyType == 2) {
            tag = SubscriptionBuddyCache.getInstance().getTag();
        }
        return mCacheMap.get(tag) != null ? mCacheMap.get(tag).getBuddy(uuid) : null;
    }

    /**
     * Empties the data of all three caches without resetting their loaded flags.
     */
    public void clear() {
        UserBuddyCache.getInstance().clear();
        MucInfoCache.getInstance().clear();
        SubscriptionBuddyCache.getInstance().clear();
    }
}
