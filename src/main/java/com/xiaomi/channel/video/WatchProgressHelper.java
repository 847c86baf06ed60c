/*
 * Keeps a playback position per feed id, writing each one both to a private SharedPreferences file
 * and to an in-memory map that serves as a read cache. getInstance lazily creates the single
 * shared instance under a class-level lock. Puts first trim the preference file when it holds
 * MAX_NUM entries, and reads try the map before the file.
 */
package com.xiaomi.channel.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理播放进度
 */
public class WatchProgressHelper {
    private static final String TAG = "WatchProgressHelper";
    private static WatchProgressHelper mInstance;
    private SharedPreferences mPreference;
    private final static int MAX_NUM = 2000;
    private static final String PREFERENCE_FILE_NAME = "video_played_history";
    private Map<String, Long> mProgressMap;

    private WatchProgressHelper() {
        mPreference = GlobalData.getApplication().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        mProgressMap = new HashMap<>();
    }

    public synchronized static WatchProgressHelper getInstance() {
        if (mInstance == null) {
            mInstance = new WatchProgressHelper();
        }
        return mInstance;
    }

    public void putHistoryProgress(String feedId, long progress) {
        MyLog.infoWithTag(TAG, "putHistoryProgress feedId:  " +  feedId +" progress: "+progress);
        // Empty ids and negative positions are ignored; 0 is accepted and stored.
        if (TextUtils.isEmpty(feedId) || progress < 0) {
            return;
        }
        removeFirstIfFull();
        Prefs.putLong2(mPreference, feedId, progress);
        if(mProgressMap!= null){
            mProgressMap.put(feedId,progress);
        }
    }

    public long getHistoryProgress(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return 0;
        }
        // A cached progress of 0 counts as a miss and falls through to the preference lookup; for
        // example, a feed saved with 0 reads 0 from the file and is not cached.
        long progress =  mProgressMap ==null?0:(mProgressMap.containsKey(feedId)?mProgressMap.get(feedId):0);
        if(progress > 0){
            MyLog.infoWithTag(TAG, "getHistoryProgress feedId:  " + feedId+" progress: "+progress);
            return progress;
        }
        progress = Prefs.getLong2(mPreference, feedId, 0);
        if(progress > 0 && mProgressMap != null){
            mProgressMap.put(feedId,progress);
        }
        return progress;
    }

    // 当数量达到2000个时，移除最前面的
    private void removeFirstIfFull() {
        // Only one key is removed per call, the first in the iteration order of getAll(), and the
        // in-memory map is left as it is.
        if (mPreference.getAll().size() >= MAX_NUM) {
            for (Map.Entry<String, ?> entry : mPreference.getAll().entrySet()) {
                String key = entry.getKey();
                mPreference.edit().remove(key).apply();
                return;
            }
        }
    }
}
