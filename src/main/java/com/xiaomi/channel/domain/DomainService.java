package com.xiaomi.channel.domain;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.miui.callback.LoadCallback;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

/**
 * Brings a buddy's info up to date with the server.
 */
public class DomainService {

    /**
     * Downloads the buddy's detail in the background (MLBuddyDownloader, from the detail's last
     * update), stores it in the buddies table and tells the callback on the main thread:
     * loadCompleted when a fresh detail was stored, loadFailed otherwise.
     */
    public static void fetchBuddyInfo(final BuddyEntryDetail detail, final LoadCallback callback) {
        if (detail == null || detail.basicEntry == null) {
            return;
        }
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.loadStart();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader.tryDownloadBuddyDetail(
                        detail.basicEntry, detail.lastUpdate, detail.basicEntry.type != 5);
                BuddyEntryDetail fresh = result != null ? result.first : null;
                if (fresh == null) {
                    return false;
                }
                Context context = GlobalData.app();
                WifiMessage.Buddy.insertDetailBuddy(fresh, context);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (callback == null) {
                    return;
                }
                if (result) {
                    callback.loadCompleted(false);
                } else {
                    callback.loadFailed(null);
                }
            }
        }, new Void[0]);
    }
}
