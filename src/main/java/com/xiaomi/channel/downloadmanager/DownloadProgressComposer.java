/*
 * Fans one download's progress callbacks out to any number of listeners, each stored under a
 * string key. setProgress, getProgress and removeProgress edit a keyed map under a single lock.
 * Each callback copies the current listeners while holding that lock, then calls them after
 * releasing it. Registering a second listener under an existing key replaces the first one.
 */
package com.xiaomi.channel.downloadmanager;

import com.xiaomi.channel.network.Utils.OnDownloadProgress;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadProgressComposer implements OnDownloadProgress{
    
    public static final String DEFAULT_PROGRESS_KEY = "default_progress_key";

    /**
     * Guards mProgresses and is held only while the map is read or changed, never while a listener
     * runs.
     */
    private Object lockObject = new Object();
    private HashMap<String, OnDownloadProgress> mProgresses = new HashMap<String, OnDownloadProgress>();

    public void setProgress(String progressKey, OnDownloadProgress progress) {
        synchronized (lockObject) {
            mProgresses.put(progressKey, progress);
        }
    }

    public OnDownloadProgress getProgress(String progressKey) {
        synchronized (lockObject) {
            return mProgresses.get(progressKey);
        }
    }

    public void removeProgress(String progressKey) {
        synchronized (lockObject) {
            mProgresses.remove(progressKey);
        }
    }

    @Override
    public void onDownloaded(long downloaded, long totalLength) {
        // The snapshot is filled under the lock but walked after the lock is released. Listeners
        // therefore run without holding the lock, and other threads can add or remove listeners
        // meanwhile. A listener that edits the map from inside its callback cannot break this loop
        // with a ConcurrentModificationException; its edit applies from the next callback.
        ArrayList<OnDownloadProgress> progresses = new ArrayList<OnDownloadProgress>();

        synchronized (lockObject) {
            progresses.addAll(mProgresses.values());
        }

        for (OnDownloadProgress progress : progresses) {
            // setProgress(key, null) can store a null listener, so null entries are skipped
            // instead of being called.
            if (progress != null) {
                progress.onDownloaded(downloaded, totalLength);
            }
        }
    }

    @Override
    public void onCompleted(String localPath) {
        // Uses the same snapshot-then-dispatch order as onDownloaded, as do onCanceled and
        // onFailed.
        ArrayList<OnDownloadProgress> progresses = new ArrayList<OnDownloadProgress>();

        synchronized (lockObject) {
            progresses.addAll(mProgresses.values());
        }

        for (OnDownloadProgress progress : progresses) {
            if (progress != null) {
                progress.onCompleted(localPath);
            }
        }
    }

    @Override
    public void onCanceled() {
        ArrayList<OnDownloadProgress> progresses = new ArrayList<OnDownloadProgress>();

        synchronized (lockObject) {
            progresses.addAll(mProgresses.values());
        }

        for (OnDownloadProgress progress : progresses) {
            if (progress != null) {
                progress.onCanceled();
            }
        }
    }

    @Override
    public void onFailed() {
        ArrayList<OnDownloadProgress> progresses = new ArrayList<OnDownloadProgress>();

        synchronized (lockObject) {
            progresses.addAll(mProgresses.values());
        }

        for (OnDownloadProgress progress : progresses) {
            if (progress != null) {
                progress.onFailed();
            }
        }
    }
    
}
