/*
 * Base for the buddy caches. Subclasses supply a tag, lookups, clearing and a bulk loader, while
 * ensureCacheDataLoaded runs that loader under a shared lock and flag, and change events are
 * posted on the default EventBus.
 */
package com.xiaomi.channel.cache;

import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.data.Buddy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonBuddyCache {
    protected Object mLoadingLock = new Object();
    protected boolean mInitialized = false;

    protected abstract boolean isCachedType(int type);

    protected abstract String getTag();

    protected abstract void clear();

    protected abstract void loadDatas();

    protected void postCacheChangedEvent(BuddyCacheChangeEvent event) {
        if (event != null) {
            MyLog.v("BuddyCache type=" + event.getBuddyType() + " notifyCacheChanged");
            EventBus.getDefault().post(event);
        }
    }

    public abstract Buddy getBuddyOnlyInCache(long uuid);

    public abstract Buddy getBuddy(long uuid);

    /**
     * The flag is checked inside mLoadingLock, so concurrent callers trigger at most one
     * loadDatas. If loadDatas throws, the flag stays false and a later call retries. Nothing shown
     * resets the flag, so clear() alone does not make the next call reload.
     */
    public void ensureCacheDataLoaded() {
        final int code = MyLog.ps(getTag() + " load data");
        synchronized(mLoadingLock) {
            if (!mInitialized) {
                loadDatas();
            }
            mInitialized = true;
        }
        MyLog.pe(code);
    }

    public static class BuddyCacheChangeEvent {
        public static final int EVENT_TYPE_LOAD = 0;
        public static final int EVENT_TYPE_ADD = 1;
        public static final int EVENT_TYPE_UPDATE = 2;
        public static final int EVENT_TYPE_DELETE = 3;

        protected int buddyType;
        /**
         * Each pair holds one EVENT_TYPE_* value and the affected uuids; the LOAD pair carries a
         * null list because the whole cache changed.
         */
        protected ArrayList<Pair<Integer, ArrayList<Long>>> changedList;

        public BuddyCacheChangeEvent(int buddyType,
                ArrayList<Pair<Integer, ArrayList<Long>>> changedList) {
            this.buddyType = buddyType;
            this.changedList = changedList;
        }

        public int getBuddyType() {
            return buddyType;
        }

        public ArrayList<Pair<Integer, ArrayList<Long>>> getChangedList() {
            return changedList;
        }
    }
}
