/*
 * Keeps a progress value per client id in memory, behind a lazily created singleton. Negative
 * values are stored as 0 and unknown ids read as 0, so a returned value is never negative.
 */
package com.xiaomi.channel.releasepost.manager;

import com.base.log.MyLog;

import java.util.HashMap;

public class ProgressBarManager {
    private static final String TAG = "ProgressBarManager";
    private static ProgressBarManager sInstance;

    public static ProgressBarManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProgressBarManager();
        }
        return sInstance;
    }

    // key is clientid
    private HashMap<Long, Integer> mProgressCache = new HashMap<>();

    public int getProgressValue(long clientid) {
        int progress = 0;
        if (mProgressCache == null) {
            MyLog.warn("ProgressBarManager getProgressValue mProgressCache == null");
        } else {
            if (mProgressCache.containsKey(clientid)) {
                progress = mProgressCache.get(clientid);
            }
        }
        return progress;
    }

    /**
     * The map is recreated if it is null before the value is stored.
     */
    public void setProgressValue(long clientid, int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (mProgressCache == null) {
            mProgressCache = new HashMap<>();
        }
        mProgressCache.put(clientid, progress);
    }

    /**
     * Removing an unknown id does nothing; a later read of it gives 0.
     */
    public void removeProgressValue(long clientid) {
        if (mProgressCache != null) {
            mProgressCache.remove(clientid);
        }
    }

    public void clear() {
        if (mProgressCache != null) {
            mProgressCache.clear();
        }
    }
}
