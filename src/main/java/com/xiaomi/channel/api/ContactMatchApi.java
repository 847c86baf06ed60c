package com.xiaomi.channel.api;

import android.os.AsyncTask;

import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.friend.NewFriendUtil;

/**
 * Matches the phone's contacts against the server (NewFriendUtil's phone match) for the
 * discovery list's "match contacts" card, and tells the caller on the UI thread.
 */
public class ContactMatchApi {

    public interface MatchCallback {
        void onMatchFinished(boolean started);
    }

    public static void matchContacts(final String selfId, final String matchType, final int type,
            final MatchCallback callback) {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                NewFriendUtil.matchContactPhones();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (callback != null) {
                    callback.onMatchFinished(result != null && result);
                }
            }
        });
    }
}
