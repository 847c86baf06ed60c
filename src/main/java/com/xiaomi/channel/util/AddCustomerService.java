/*
 * Subscribes the user to a customer-service account in the background and reports the outcome with
 * a toast. The constructor resolves the display name up front, doInBackground picks one of three
 * status codes, and onPostExecute maps each code to a message. Only a fresh subscription also
 * sends a sync request for the target.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.channel.webservice.SubscribeHelpers;

public class AddCustomerService extends AsyncTask<String, Void, Integer> {

    /**
     * Status codes passed from doInBackground to onPostExecute; no other values are produced.
     */
    private static final int SUCCESS = 0;
    private static final int EXIST = 1;
    private static final int SYNC_FAILED = 2;

    private final Context mContext;
    private final String mServiceName;
    private final String mTargetUUID;

    public AddCustomerService(Context context, String targetUUID) {
        this.mContext = context;
        this.mTargetUUID = targetUUID;
        // Resolved once in the constructor so both the success and the duplicate toast can include
        // it.
        this.mServiceName = mContext.getString(MiliaoCustomerService.getDisplayNameId(mTargetUUID));
    }

    @Override
    protected Integer doInBackground(String... params) {
        Integer ret;
        // An existing buddy entry skips the network call; the cache is keyed by the UUID plus a
        // fixed domain suffix.
        if (BuddyCache.buddyExists(mTargetUUID + "@xiaomi.com")) {
            ret = EXIST;
        } else {
            boolean ok = SubscribeHelpers.subscribe(mContext, mTargetUUID);
            ret = ok ? SUCCESS: SYNC_FAILED;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {
        switch (result) {
        case SUCCESS:
            Toast.makeText(mContext, mContext.getString(R.string.dingyue_succeed, mServiceName), Toast.LENGTH_SHORT).show();
            // Only reached after a new subscription, never when the buddy already existed or the
            // subscribe call failed.
            VipXMPPProcessor.getInstance(mContext).sendSyncIQAsync(JIDUtils.getFullSmtpName(mTargetUUID), 0L);
            break;
        case EXIST:
            Toast.makeText(mContext, mContext.getString(R.string.duplicated_dingyue, mServiceName), Toast.LENGTH_SHORT).show();
            break;
        case SYNC_FAILED:
            Toast.makeText(mContext, mContext.getString(R.string.dingyue_failed), Toast.LENGTH_SHORT).show();
            break;
        }
        super.onPostExecute(result);
    }

}
