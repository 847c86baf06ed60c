package com.xiaomi.channel.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.xiaomi.channel.manager.BuddyDownloadManager;

/**
 * Restores the contact (friend) list from the server, as the friend sync of
 * setting/activity/SyncActivity does: the robots-added-to-VIP flag is reset first, then the whole
 * contact list is downloaded again; the listener hears whether it worked. Written from its caller
 * ui/RestoreContactsActivity (new RestoreTask(activity, listener), execute, cancel).
 */
public class RestoreTask extends AsyncTask<Void, Void, Boolean> {

    /** Told on the main thread when the restore is over (not when it was cancelled). */
    public interface OnRestoreListener {
        void onRestoreFinished(boolean succeeded);
    }

    private final Context mContext;
    private final OnRestoreListener mListener;

    public RestoreTask(Context context, OnRestoreListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("pref_robots_added_to_vip", false).commit();
        return BuddyDownloadManager.getInstance().syncContacts(mContext, true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mListener != null) {
            mListener.onRestoreFinished(result != null && result);
        }
    }
}
