package com.xiaomi.channel.common.namecard.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.RelationshipCallbacks;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.network.HttpHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the signed-in user's nickname or one profile field to the server and, once it answers
 * "ok", to the buddies table. Written from its caller, sns/SnsInfoActivity; the nickname goes
 * the way ui/muc/MucManVerifyActivity's UploadNewNickAsyncTask sends it, a field the way
 * NameCardUpdater sends it.
 */
public class ProfileUpdater {

    public static void updateNickname(Activity activity, BuddyEntryDetail detail, String nickname) {
        final UpdateNickTask task = new UpdateNickTask(activity, detail, nickname);
        // The task shows its progress dialog when it starts, so it is started on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AsyncTaskUtils.exe(1, task, new Void[0]);
            }
        });
    }

    public static void updateField(Activity activity, BuddyEntryDetail detail, String field, String value) {
        Pair<String, String> pair = new Pair<String, String>(field, value);
        NameCardUpdater.update(activity, detail, pair, pair, null);
    }

    /** Sends the detail's nickname (the value that setValue(0, …) sets). */
    public static void updateDetail(Activity activity, BuddyEntryDetail detail) {
        updateNickname(activity, detail, detail.basicEntry.displayName);
    }

    static class UpdateNickTask extends BasicUpdateAsyncTask {
        private final BuddyEntryDetail detail;
        private final String nickname;

        UpdateNickTask(Activity activity, BuddyEntryDetail detail, String nickname) {
            super(activity);
            this.detail = detail;
            this.nickname = nickname;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (detail == null || detail.basicEntry == null) {
                return false;
            }
            String uuid = JIDUtils.getSmtpLocalPart(detail.basicEntry.accountName);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("nick", nickname));
            list.add(new BasicNameValuePair("uuid", uuid));
            String url = String.format(XMConstants.UPDATE_NICK_URL, uuid);
            try {
                String result = HttpHelper.httpRequest(GlobalData.app(), url, list,
                        new HttpV3PostProcessorMilink(), true);
                if (TextUtils.isEmpty(result)) {
                    return false;
                }
                JSONObject retObj = new JSONObject(result);
                if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                    ContentValues values = new ContentValues();
                    values.put("display_name", nickname);
                    WifiMessage.Buddy.updateBuddy(mContext, values, detail.basicEntry.accountName);
                    detail.basicEntry.displayName = nickname;
                    XiaoMiJID.getInstance(mContext).updateNick(nickname);
                    return true;
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return false;
        }
    }

    /**
     * Sends one field (first: server name, second: value) of the name card's detail, then writes
     * it to the local buddy record and tells callback on the UI thread.
     */
    public static void updateField(Activity activity,
            com.xiaomi.channel.common.data.BuddyEntryDetail detail, Pair<String, String> field,
            ProfileUpdateCallback callback) {
        AsyncTaskUtils.exe(2, new CardFieldTask(activity, detail, field, callback), new Void[0]);
    }

    /** Adds the school to the detail's school list (entry.education) and sends the list. */
    public static void updateSchool(Activity activity,
            com.xiaomi.channel.common.data.BuddyEntryDetail detail, ProfileUpdateCallback callback,
            SchoolItem school) {
        JSONArray schools = null;
        if (!TextUtils.isEmpty(detail.entry.education)) {
            try {
                schools = new JSONArray(detail.entry.education);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        if (schools == null) {
            schools = new JSONArray();
        }
        try {
            schools.put(school.toJson());
        } catch (JSONException e) {
            MyLog.e(e);
        }
        updateField(activity, detail, new Pair<String, String>(
                com.xiaomi.channel.common.data.BuddyEntry.SCHOOL, schools.toString()), callback);
    }

    static class CardFieldTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final com.xiaomi.channel.common.data.BuddyEntryDetail detail;
        private final Pair<String, String> field;
        private final ProfileUpdateCallback callback;

        CardFieldTask(Activity activity, com.xiaomi.channel.common.data.BuddyEntryDetail detail,
                Pair<String, String> field, ProfileUpdateCallback callback) {
            this.context = activity.getApplicationContext();
            this.detail = detail;
            this.field = field;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (detail == null || detail.entry == null) {
                return false;
            }
            if (!NameCardUpdater.postField(detail.entry.accountName, field.first, field.second)) {
                return false;
            }
            // The card keeps the city in "location" and the schools in "education".
            String column = field.first;
            if ("city".equals(column)) {
                column = com.xiaomi.channel.common.data.BuddyEntry.LOCATION;
                detail.entry.location = field.second;
            } else if (com.xiaomi.channel.common.data.BuddyEntry.SCHOOL.equals(column)) {
                detail.entry.education = field.second;
            }
            ContentValues values = new ContentValues();
            values.put(column, field.second);
            if (RelationshipCallbacks.getInstance() != null) {
                RelationshipCallbacks.getInstance().updateBuddyRecord(context, values,
                        detail.entry.accountName);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (callback != null) {
                callback.onProfileUpdated(result != null && result);
            }
        }
    }

    // RecommendFragment's profile cards: one field of the signed-in user's profile through
    // NameCardUpdater (the server field, and the local column to write once the server says "ok").
    public static void updateField(Activity activity, BuddyEntryDetail detail, Pair<String, String> serverField,
            Pair<String, String> localField, BasicUpdateAsyncTask.RefreshExt callback) {
        NameCardUpdater.update(activity, detail, serverField, localField, callback);
    }

    public static void updateBirthday(Activity activity, BuddyEntryDetail detail, String birthday, boolean hidden,
            Pair<String, String> localField, BasicUpdateAsyncTask.RefreshExt callback) {
        com.xiaomi.channel.namecard.utils.ProfileSettings.setBirthdayHidden(activity, hidden);
        updateField(activity, detail, new Pair<String, String>("birthday", birthday), localField, callback);
    }

    /** Adds the company to the user's company list and sends the list. */
    public static void updateCompany(Activity activity, BuddyEntryDetail detail, Pair<String, String> localField,
            BasicUpdateAsyncTask.RefreshExt callback, com.xiaomi.channel.namecard.utils.CompanyItem company) {
        JSONArray list = toArray(detail == null || detail.basicEntry == null ? null : detail.basicEntry.company);
        try {
            list.put(company.organizationToJSONObject());
        } catch (JSONException e) {
            MyLog.e(e);
        }
        updateField(activity, detail, new Pair<String, String>(com.xiaomi.channel.data.BuddyEntry.COMPANY, list.toString()), localField, callback);
    }

    /** Adds the school to the user's school list and sends the list. */
    public static void updateSchool(Activity activity, BuddyEntryDetail detail, Pair<String, String> localField,
            BasicUpdateAsyncTask.RefreshExt callback, com.xiaomi.channel.namecard.utils.SchoolItem school) {
        JSONArray list = toArray(detail == null || detail.basicEntry == null ? null : detail.basicEntry.school);
        try {
            list.put(school.organizationToJSONObject());
        } catch (JSONException e) {
            MyLog.e(e);
        }
        updateField(activity, detail, new Pair<String, String>(com.xiaomi.channel.data.BuddyEntry.SCHOOL, list.toString()), localField, callback);
    }

    private static JSONArray toArray(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return new JSONArray();
    }
}
