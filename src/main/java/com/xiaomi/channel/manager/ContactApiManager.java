/*
 * Gives one shared instance, created when the class loads, whose error description and reason
 * start as empty strings and are read through getters. The favorite calls return false and
 * getCollectionBuddys returns 0 without adding to the list it is given. testAdd hands a background
 * task that does nothing to AsyncTaskUtils.exe with the value 2.
 */
package com.xiaomi.channel.manager;

import android.os.AsyncTask;

import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.CollectionBuddy;

import java.util.List;

public class ContactApiManager {

    private static final String SP_KEY_COLLECTION_UPDATE_TIME = "sp_collection_update_time";
    private static final String SP_KEY_COLLECTION_READ_TIME = "sp_collection_read_time";

    /**
     * The constructor is public, so callers can still build separate instances, each with its own
     * error fields.
     */
    private static ContactApiManager sInstance = new ContactApiManager();
    final private int CODE_SUCCESS = 0;
    private final String DESCRIPTION = "description";
    private final String REASON = "reason";
    private String mErrReason;
    private String mError;

    public static ContactApiManager getInstance() {
        return sInstance;
    }

    public ContactApiManager() {
        mErrReason = "";
        mError = "";
    }

    public String getErrDescription() {
        return mError;
    }

    public String getErrorReason() {
        return mErrReason;
    }

    public boolean addFavorite(String favoriteId, String msgId, String refer) {
        return false;
    }

    public boolean removeFavorite(String favoriteId) {
        return false;
    }

    public int getCollectionBuddys(int count, long updateTime, long readTime, List<CollectionBuddy> retList) {

        return 0;
    }
    static boolean isUpdatingCollections = false;
    
    public static void testAdd() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        });
    }
}
