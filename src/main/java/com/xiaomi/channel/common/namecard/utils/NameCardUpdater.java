package com.xiaomi.channel.common.namecard.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.network.HttpHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes one field of the signed-in user's name card: the server field (update_profile) first,
 * then, once the server answers "ok", the same value into the buddies table under the column of
 * the local pair. Written from its caller, ui/PropertySettingActivity, in the way of
 * namecard/utils/UploadFieldAsyncTask.
 */
public class NameCardUpdater {

    public static void update(Activity activity, BuddyEntryDetail detail, Pair<String, String> serverField,
            Pair<String, String> localField, BasicUpdateAsyncTask.RefreshExt callback) {
        final UpdateTask task = new UpdateTask(activity, detail, serverField, localField);
        task.mRefreshExt = callback;
        // The task shows its progress dialog when it starts, so it is started on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AsyncTaskUtils.exe(1, task, new Void[0]);
            }
        });
    }

    static class UpdateTask extends BasicUpdateAsyncTask {
        private final BuddyEntryDetail detail;
        private final Pair<String, String> serverField;
        private final Pair<String, String> localField;

        UpdateTask(Activity activity, BuddyEntryDetail detail, Pair<String, String> serverField,
                Pair<String, String> localField) {
            super(activity);
            this.detail = detail;
            this.serverField = serverField;
            this.localField = localField;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (detail == null || detail.basicEntry == null) {
                return false;
            }
            if (!postField(detail.basicEntry.accountName, serverField.first, serverField.second)) {
                return false;
            }
            if (localField != null) {
                ContentValues values = new ContentValues();
                values.put(localField.first, localField.second);
                WifiMessage.Buddy.updateBuddy(mContext, values, detail.basicEntry.accountName);
            }
            return true;
        }
    }

    /**
     * Posts field = value of the account's profile to update_profile; true once the server answers
     * "ok". Runs on the caller's (background) thread.
     */
    public static boolean postField(String accountName, String field, String value) {
        String uuid = JIDUtils.getSmtpLocalPart(accountName);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair(field, value));
        pairs.add(new BasicNameValuePair("uuid", uuid));
        String url = String.format(XMConstants.UPDATE_PROFILE, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs,
                    new HttpV3PostProcessorMilink(), true);
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject retObj = new JSONObject(result);
            return retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok");
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }
}
