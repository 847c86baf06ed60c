/*
 * A background task that resets the relation, global-user and subscription stamps and the
 * robots-added flag, then reloads groups, subscriptions and contacts from the server. The given
 * listener is passed on to the contact sync. The pre- and post-execute hooks do nothing, and the
 * task always returns true.
 */
package com.xiaomi.channel.webservice;

import android.app.Activity;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

public class RestoreBuddiesTask extends AsyncTask<Void, Void, Boolean> {

    protected Activity mContext;

    protected MLBuddyDownloader.SyncContactsListener mListener;

    public RestoreBuddiesTask(Activity context, MLBuddyDownloader.SyncContactsListener listener) {
        // Rejects a null activity at construction, since every background step below uses it as
        // the context.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        this.mContext = context;
        this.mListener = listener;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        // Resetting these stamps to 0 makes the next NotificationManager poll send 0 for them, so
        // any positive w in the reply counts as newer.
        NotificationManager.clearLastRelationTs(mContext);
        NotificationManager.clearLastGlobalUserTs(mContext);
        NotificationManager.clearLastSubscriptionTs(mContext);
        // commit writes synchronously, which is acceptable here because this runs on the
        // background thread.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("pref_robots_added", false).commit();
        GroupManager.getInstance(mContext).getAllGroups();
        SubscribeManager.loadAllSubed(mContext);
        MLBuddyDownloader.syncContacts(mContext, mListener, false, true);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

    }

}
