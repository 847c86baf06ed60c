/*
 * Fans disk-cache download events out to several listeners, each registered under a string key.
 * Registration and removal lock lockObject. Each event copies the current listeners under the same
 * lock and then calls them outside it. A listener can therefore add or remove entries during a
 * callback without deadlock or ConcurrentModificationException, and such changes take effect from
 * the next event. Registering a key again replaces the earlier listener.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.common.imagecache.DiskLruCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * compose many OnDownloadDiskCacheProgress
 *
 */
public class DiskCacheDownloadProgressComposer implements Utils.OnDownloadDiskCacheProgress {
    /**
     * 如果用这个key，只能是默认的progress，其它的都不该用这个key
     */
    public static final String DEFAULT_PROGRESS_KEY = "default_progress_key";
    /**
     * HashMap iteration order is unspecified, so listeners are called in no particular order.
     */
    private HashMap<String, Utils.OnDownloadDiskCacheProgress> mProgresses;
    private Object lockObject = new Object();

    public DiskCacheDownloadProgressComposer() {
        mProgresses = new HashMap<String, Utils.OnDownloadDiskCacheProgress>();
    }

    public void setProgress(String key, Utils.OnDownloadDiskCacheProgress listener) {
        synchronized (lockObject) {
            // The same key replaces the earlier listener. A null listener can be stored and is
            // skipped when events fire.
            mProgresses.put(key, listener);
        }
    }

    public void removeProgress(String key) {
        synchronized (lockObject) {
            mProgresses.remove(key);
        }
    }

    @Override
    public void onDownloaded(long downloadedSize, long allSize) {
        ArrayList<Utils.OnDownloadDiskCacheProgress> progresses = new ArrayList<Utils.OnDownloadDiskCacheProgress>();
        synchronized (lockObject) {
            // Copied under the lock so the calls below see a fixed set even if the map changes
            // meanwhile.
            progresses.addAll(mProgresses.values());
        }

        for (Utils.OnDownloadDiskCacheProgress progress : progresses) {
            // Needed because setProgress accepts null values.
            if (progress != null) {
                progress.onDownloaded(downloadedSize, allSize);
            }
        }
        
    }

    @Override
    public void onFailed() {
        ArrayList<Utils.OnDownloadDiskCacheProgress> progresses = new ArrayList<Utils.OnDownloadDiskCacheProgress>();
        synchronized (lockObject) {
            progresses.addAll(mProgresses.values());
        }

        for (Utils.OnDownloadDiskCacheProgress progress : progresses) {
            if (progress != null) {
                progress.onFailed();
            }
        }
    }

    @Override
    public void onCompleted(DiskLruCache.Snapshot snapShot) {
        ArrayList<Utils.OnDownloadDiskCacheProgress> progresses = new ArrayList<Utils.OnDownloadDiskCacheProgress>();
        synchronized (lockObject) {
            progresses.addAll(mProgresses.values());
        }

        for (Utils.OnDownloadDiskCacheProgress progress : progresses) {
            if (progress != null) {
                // Every listener receives the same snapshot object.
                progress.onCompleted(snapShot);
            }
        }
    }

}
