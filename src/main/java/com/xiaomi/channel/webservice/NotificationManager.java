/*
 * Polls the server for per-category change stamps and reacts to each one that is newer than the
 * locally stored copy; it also provides getters and setters for those stamps. updateNotification
 * runs one background poll at a time, guarded by the static sIsUpdating flag. The poll reads
 * eleven stored stamps and a group-list value and sends them with the user's uuid. For each
 * category section in the reply's R object, it compares the w value with the stored stamp to
 * decide whether to start a contact sync, a settings download, a subscription reload, a
 * new-message count or a notification-count refresh. Stamps default to -1 when never stored. The
 * clear methods reset stamps to 0.
 */
package com.xiaomi.channel.webservice;

import com.xiaomi.channel.setting.utils.UserSettings;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.ui.fragments.FriendFragment;
import com.xiaomi.channel.ui.preference.XMSharedPreference;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManager {

    private static final String TAG = "NotificationManager";

    /**
     * These short names are the request parameter names. The reply parsing below uses the same
     * strings as literals, so changing a value here does not change which reply section is read.
     */
    public static final String KEY_RELATION = "rel";
    public static final String KEY_GLOBAL_USER = "glbu";
    public static final String KEY_SUBSCRIPTION = "sub";
    public static final String KEY_SETTING = "set";
    public static final String KEY_GLOBAL = "glb";
    public static final String KEY_ADS = "ads";
    public static final String KEY_WALL = "act";
    public static final String KEY_OPEN = "open";
    public static final String KEY_MUC = "muc";
    public static final String KEY_NOTIFICATION_CENTER = "noti";
    public static final String KEY_SIXIN = "pmsg";
    public static final String KEY_MIDIAN_RULE = "scrl";
    public static final String KEY_PPL_RELATION = "pl_rel";
    public static final String KEY_MIDIAN_SCORE = "score";
    public static final String KEY_N_MUC = "n_muc";

    @Deprecated
    public static final String KEY_NOTI = "rly";
    @Deprecated
    public static final String KEY_OPEN_NOTI = "open_noti";

    /**
     * True from the poll task's onPreExecute until its onPostExecute; while it is set,
     * updateNotification returns without starting another poll.
     */
    private static boolean sIsUpdating = false;

    /**
     * Starts the background poll unless one is already marked as running; a call made during a
     * poll is dropped rather than queued. The method returns at once, and its work happens on the
     * task's background thread.
     */
    public static void updateNotification(final Context context) {
        if (!sIsUpdating) {
        	AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Raised here and lowered only in onPostExecute, so the flag covers the whole
					// background phase.
					sIsUpdating = true;
				}

				@Override
				protected String doInBackground(Void... params) {
					// Runs after the notification poll on the same background thread, so the
					// archived-buddy load starts only once the stamp handling has finished.
					updateNotifications(context);
					ArchivedBuddyManagement.getInstance().loadFromServer();
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					sIsUpdating = false;
				}
			}, new Void[0]);
        }
    }

    /**
     * Static and synchronized, so concurrent calls serialize on the NotificationManager class
     * lock. Each call performs one blocking HTTP request and then acts on the reply.
     */
    private static synchronized void updateNotifications(Context context) {
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        
        String url = String.format(XMConstants.UPDATE_NOTIFICATION, uuid);
        XMSharedPreference.getContactSp().getSettingLong("pref_download_wall_latest_time", -1);
       
        // Each stamp is read with -1 as its default. A category never recorded is sent as "-1", so
        // any non-negative w in the reply counts as newer.
        long lastRelationTS = MLPreferenceUtils.getSettingLong(context, "last_relation_ts", -1);
        long lastSettingTS = MLPreferenceUtils.getSettingLong(context, "last_setting_ts", -1);
        long lastGlobalMsgTS = MLPreferenceUtils.getSettingLong(context, "last_global_ts", -1);
        long lastAdsTS = MLPreferenceUtils.getSettingLong(context, "last ads_ts", -1);
        long lastOpenTS = MLPreferenceUtils.getSettingLong(context, "last_open_ts", -1);
        long lastNotificationCenterTS = MLPreferenceUtils.getSettingLong(context, "last_notification_center", -1);
        long lastGlobalUserTs = MLPreferenceUtils.getSettingLong(context, "last_global_user_ts", -1);
        long lastSubscriptionTs = MLPreferenceUtils.getSettingLong(context, "last_subscription_ts", -1);
        long lastSixinTS = MLPreferenceUtils.getSettingLong(context, "last_sixin_ts", -1);
        long lastMiDianRuleTS = MLPreferenceUtils.getSettingLong(context, "last_midian_rule_ts", -1);
        long lastPPLRelationTs = MLPreferenceUtils.getSettingLong(context, "last_ppl_ts", -1);
        
        // Unlike the stamps, the group-list value defaults to 0 when absent.
        long nMucCount = MLPreferenceUtils.getSettingLong(context, "pref_key_group_list_water", 0);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The uuid is placed both in the formatted URL and in this parameter list.
        params.add(new BasicNameValuePair("uuid", uuid));

        params.add(new BasicNameValuePair(KEY_RELATION, String.valueOf(lastRelationTS)));
        params.add(new BasicNameValuePair(KEY_SETTING, String.valueOf(lastSettingTS)));
        params.add(new BasicNameValuePair(KEY_GLOBAL, String.valueOf(lastGlobalMsgTS)));
        params.add(new BasicNameValuePair(KEY_ADS, String.valueOf(lastAdsTS)));
        params.add(new BasicNameValuePair(KEY_OPEN, String.valueOf(lastOpenTS)));
        params.add(new BasicNameValuePair(KEY_NOTIFICATION_CENTER, String.valueOf(lastNotificationCenterTS)));

        params.add(new BasicNameValuePair(KEY_SUBSCRIPTION, String.valueOf(lastSubscriptionTs)));
        params.add(new BasicNameValuePair(KEY_GLOBAL_USER, String.valueOf(lastGlobalUserTs)));
        params.add(new BasicNameValuePair(KEY_SIXIN, String.valueOf(lastSixinTS)));
        params.add(new BasicNameValuePair(KEY_MIDIAN_RULE, String.valueOf(lastMiDianRuleTS)));
        params.add(new BasicNameValuePair(KEY_PPL_RELATION, String.valueOf(lastPPLRelationTs)));
        params.add(new BasicNameValuePair(KEY_N_MUC, String.valueOf(nMucCount)));

        System.currentTimeMillis();
        // The request uses GlobalData.app() rather than the passed context. It blocks this thread
        // until a string or an empty result comes back.
        String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
        // A null or empty result is only logged; no stamp or sync is touched.
        if (TextUtils.isEmpty(result)) {
            MyLog.v("请求通知信息失败 result = " + result);
        } else {
            try {
                JSONObject obj = new JSONObject(result);

                // Acts only when S equals "ok" (ignoring case). Each category below is handled
                // only if the section exists, has a w field and its w is greater than the stored
                // stamp. Only noti and scrl write a stamp back here; the other sections are
                // compared but left as stored.
                if (obj.getString("S").equalsIgnoreCase("ok") && obj.getJSONObject("R") != null) {
                    JSONObject RObj = obj.getJSONObject("R");
                    if (RObj.has("rel") && RObj.getJSONObject("rel").has("w")) {
                        // Example: stored -1 and w 1500, so 1500 > -1 and a contact sync starts.
                        if(RObj.getJSONObject("rel").getLong("w")> lastRelationTS) {
                            MLBuddyDownloader.syncContacts(context, null, true);
                        }
                    }
                    if (RObj.has("set") && RObj.getJSONObject("set").has("w")) {
                        if(RObj.getJSONObject("set").getLong("w")> lastSettingTS) {
                            // The uuid is looked up again here instead of reusing the local uuid
                            // variable.
                            UserSettings.syncUserSettingsDownload(context,
                                    XiaoMiJID.getInstance(context).getUUID());
                        }
                    }
                    if (RObj.has("glb") && RObj.getJSONObject("glb").has("w")) {
                        if(RObj.getJSONObject("glb").getLong("w")> lastGlobalMsgTS) {
                            
                        }
                    }
                    if (RObj.has("noti") && RObj.getJSONObject("noti").has("w")) {
                        long lt = RObj.getJSONObject("noti").getLong("w");
                        // Example: stored 200 and w 260. setLastNotificationCenterTs stores 260
                        // and starts the unread-count refresh. A later reply with w 260 does
                        // nothing.
                        if (lt > lastNotificationCenterTS) {
                            setLastNotificationCenterTs(context, lt);
                        }
                    }
                    if (RObj.has("glbu") && RObj.getJSONObject("glbu").has("w")) {
                        long lt = RObj.getJSONObject("glbu").getLong("w");
                        if (lt > lastGlobalUserTs) {
                            // Both the glbu section and the sub section lead to the same
                            // subscription reload.
                            SubscribeManager.loadAllSubed(context);
                        }
                    }
                    
                    if (RObj.has("sub") && RObj.getJSONObject("sub").has("w")) {
                        long lt = RObj.getJSONObject("sub").getLong("w");
                        if (lt > lastSubscriptionTs) {
                            SubscribeManager.loadAllSubed(context);
                        }
                    }
                    if (RObj.has("pmsg") && RObj.getJSONObject("pmsg").has("w")) {
                        long lt = RObj.getJSONObject("pmsg").getLong("w");
                        if (lt > lastSixinTS) {
                            // Only a non-null result with a positive total is added to the friend
                            // list's new-message count. Zero or negative totals are ignored.
                            com.xiaomi.channel.sixin.SixinNewInfo sni = SixinManager.checkHasNewSixin();
                            if (sni != null) {
                                if (sni.totalNewMsgCount > 0) {
                                    FriendFragment.addNewSixinCnt(sni.totalNewMsgCount);
                                }
                            }
                        }
                    }
                    
                    if (RObj.has("scrl") && RObj.getJSONObject("scrl").has("w")) {
                        long lt = RObj.getJSONObject("scrl").getLong("w");
                        if (lt > lastMiDianRuleTS) {
                            // The confirmed stamp is written only on first sight, while the temp
                            // key always takes the newest w. Example: stored -1 and w 500 set both
                            // to 500. Later, stored 500 and w 700 set only temp to 700, so the
                            // next poll still sends 500 and sees 700 as newer again.
                            if (lastMiDianRuleTS == -1) {
                                setLastMiDianRuleTs(context, lt);
                            }
                            MLPreferenceUtils.setSettingLong(context, "temp_midian_rule_ts", lt);
                        }
                    }
                    
                    if (RObj.has("pl_rel")) {
                        if (RObj.getJSONObject("pl_rel").has("w")) {
                            
                        }
                    }

                } else if (!obj.getString("S").equalsIgnoreCase("ok")) {
                    obj.getString("R");
                }
            } catch (JSONException e) {
                MyLog.v("Json转换失败，result = " + result);

            }
        }

    }

    /**
     * The wall, group-vote and music stamps live in the contact preference store, not in
     * MLPreferenceUtils like the other stamps.
     */
    public static long getLastWallTs(Context context) {
        long lastWallTS = XMSharedPreference.getContactSp().getSettingLong(
                "pref_download_wall_latest_time", -1);
        return lastWallTS;
    }

    /**
     * Stores the value only when it is greater than the stored one, so the stamp never moves
     * backward. With 100 stored, passing 90 keeps 100 and passing 120 stores 120. The other
     * set...Ts stamp setters below follow the same rule.
     */
    public static void setLastWallTs(Context context, long lastWallTS) {
        long oldLastWallTS = XMSharedPreference.getContactSp().getSettingLong(
                "pref_download_wall_latest_time", -1);
        if (lastWallTS > oldLastWallTS) {
            XMSharedPreference.getContactSp().setSettingLong(
                    "pref_download_wall_latest_time", lastWallTS);
        }
    }
    
    public static long getLastMucVoteTs(Context context) {
        long lastTS = XMSharedPreference.getContactSp().getSettingLong(
                "pref_download_muc_vote_latest_time", -1);
        return lastTS;
    }

    public static void setLastMucVoteTs(Context context, long lastTS) {
        long oldLastTS = XMSharedPreference.getContactSp().getSettingLong(
                "pref_download_muc_vote_latest_time", -1);
        if (lastTS > oldLastTS) {
            XMSharedPreference.getContactSp().setSettingLong(
                    "pref_download_muc_vote_latest_time", lastTS);
        }
    }
    
    public static long getLastMusicTs(Context context) {
        long lastTS = XMSharedPreference.getContactSp().getSettingLong(
                "pref_download_music_latest_time", -1);
        return lastTS;
    }
    
    public static void setLastMusicTs(Context context, long lastTS) {
        long oldLastTS = XMSharedPreference.getContactSp().getSettingLong(
                "pref_download_music_latest_time", -1);
        if (lastTS > oldLastTS) {
            XMSharedPreference.getContactSp().setSettingLong(
                    "pref_download_music_latest_time", lastTS);
        }
    }

    public static long getLastRelationTs(Context context) {
        long lastRelationTS = MLPreferenceUtils.getSettingLong(context,
                "last_relation_ts", -1);
        return lastRelationTS;
    }

    public static void setLastRelationTs(Context context, long lastRelationTS) {
        long oldLastRelationTS = MLPreferenceUtils.getSettingLong(context,
                "last_relation_ts", -1);
        if (lastRelationTS > oldLastRelationTS) {
            MLPreferenceUtils.setSettingLong(context, "last_relation_ts",
                    lastRelationTS);
        }
    }
    
    /**
     * Writes unconditionally to its own key, separate from last_relation_ts, so this value can
     * move backward.
     */
    public static void setNewLastRelationUpdateTs(Context context, long lastRelationTS){
    	MLPreferenceUtils.setSettingLong(context, "pref_new_relation_last_update", lastRelationTS);
    }
    
    public static long getNewLastRelationUpdateTs(Context context){
        return MLPreferenceUtils.getSettingLong(context, "pref_new_relation_last_update", -1);
    }

    /**
     * Writes 0 directly, bypassing the forward-only check. The next poll then sends 0, and any
     * later set with a positive stamp is stored. RestoreBuddiesTask calls this together with the
     * global-user and subscription clears.
     */
    public static void clearLastRelationTs(Context context) {
        MLPreferenceUtils.setSettingLong(context, "last_relation_ts", 0);
    }

    public static long getLastGlobalUserTs(Context context) {
        long lastGlobalUserTs = MLPreferenceUtils.getSettingLong(context,
                "last_global_user_ts", -1);
        return lastGlobalUserTs;
    }

    public static void setLastGlobalUserTs(Context context, long lastGlobalUserTs) {
        long oldLastGlobalUserTs = MLPreferenceUtils.getSettingLong(context,
                "last_global_user_ts", -1);
        if (lastGlobalUserTs > oldLastGlobalUserTs) {
            MLPreferenceUtils.setSettingLong(context, "last_global_user_ts",
                    lastGlobalUserTs);
        }
    }

    public static void clearLastGlobalUserTs(Context context) {
        MLPreferenceUtils.setSettingLong(context, "last_global_user_ts", 0);
    }

    public static long getLastSubscriptionTs(Context context) {
        long lastSubscriptionTs = MLPreferenceUtils.getSettingLong(context,
                "last_subscription_ts", -1);
        return lastSubscriptionTs;
    }

    public static void setLastSubscriptionTs(Context context, long lastSubscriptionTs) {
        long oldLastSubscriptionTs = MLPreferenceUtils.getSettingLong(context,
                "last_subscription_ts", -1);
        if (lastSubscriptionTs > oldLastSubscriptionTs) {
            MLPreferenceUtils.setSettingLong(context, "last_subscription_ts",
                    lastSubscriptionTs);
        }
    }

    public static void clearLastSubscriptionTs(Context context) {
        MLPreferenceUtils.setSettingLong(context, "last_subscription_ts", 0);
    }

    public static long getLastSettingTs(Context context) {
        long lastSettingTS = MLPreferenceUtils.getSettingLong(context,
                "last_setting_ts", -1);
        return lastSettingTS;
    }

    public static void setLastSettingTs(Context context, long lastSettingTS) {
        long oldLastSettingTS = MLPreferenceUtils.getSettingLong(context,
                "last_setting_ts", -1);
        if (lastSettingTS > oldLastSettingTS) {
            MLPreferenceUtils.setSettingLong(context, "last_setting_ts",
                    lastSettingTS);
        }
    }

    /**
     * The global-message stamp has no getter here; it is read only inside updateNotifications.
     */
    public static void setLastGlobalMsgTs(Context context, long lastGlobalMsgTS) {
        long oldLastGlobalMsgTS = MLPreferenceUtils.getSettingLong(context,
                "last_global_ts", -1);
        if (lastGlobalMsgTS > oldLastGlobalMsgTS) {
            MLPreferenceUtils.setSettingLong(context, "last_global_ts",
                    lastGlobalMsgTS);
        }
    }

    public static long getLastSixinTs(Context context) {
        long lastSixinTS = MLPreferenceUtils.getSettingLong(context,
                "last_sixin_ts", -1);
        return lastSixinTS;
    }

    public static void setLastSixinTs(Context context, long lastSixinTS) {
        long oldLastSixinTS = MLPreferenceUtils.getSettingLong(context,
                "last_sixin_ts", -1);
        if (lastSixinTS > oldLastSixinTS) {
            MLPreferenceUtils.setSettingLong(context, "last_sixin_ts",
                    lastSixinTS);
        }
    }

    public static long getLastMiDianRuleTs(Context context) {
        long lastMiDianRuleTS = MLPreferenceUtils.getSettingLong(context,
                "last_midian_rule_ts", -1);
        return lastMiDianRuleTS;
    }

    /**
     * Because this setter only moves forward, the confirmed rule stamp stays behind
     * temp_midian_rule_ts until it is called with the newer value.
     */
    public static void setLastMiDianRuleTs(Context context, long lastMiDianRuleTS) {
        long oldLastMiDianRuleTS = MLPreferenceUtils.getSettingLong(context,
                "last_midian_rule_ts", -1);
        if (lastMiDianRuleTS > oldLastMiDianRuleTS) {
            MLPreferenceUtils.setSettingLong(context, "last_midian_rule_ts",
                    lastMiDianRuleTS);
        }
    }

    public static long getLastNotificationCenterTs(Context context) {
        long lastNotificationCenterTs = MLPreferenceUtils.getSettingLong(context,
                "last_notification_center", -1);
        return lastNotificationCenterTs;
    }

    /**
     * Besides storing the stamp, it starts a background count of unread notifications only when
     * the stamp advances. The method returns before those counts are applied.
     */
    public static void setLastNotificationCenterTs(final Context context, long lastNotificationCenterTS) {
        long oldLastNotificationCenterTS = MLPreferenceUtils.getSettingLong(context,
                "last_notification_center", -1);
        if (lastNotificationCenterTS > oldLastNotificationCenterTS) {
            MLPreferenceUtils.setSettingLong(context, "last_notification_center",
                    lastNotificationCenterTS);

            AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    // Three comma-separated id lists are queried. The code relies on the result
                    // list keeping the same order, mapping index 0, 1 and 2 to the wall, vote and
                    // group counters.
                    ArrayList<BaseNotificationActivity.NotReadData> countList = BaseNotificationActivity.getNewNotificationCount(
                            context, "1100,1101,1102,1103", "1109,1110,1111",
                            "1201,1204,1206");

                    if (countList != null) {

                        MyLog.v("NotificationManager getNewNotificationCount return. countList.size() == "
                                + countList.size());
                        for (int i = 0; i < countList.size(); i++) {
                            BaseNotificationActivity.NotReadData nrd = countList.get(i);

                            MyLog.v("NotificationManager the i " + i + " NotReadData : " + nrd.count);
                        }
                        // At least three entries are needed because indices 0 to 2 are read. A
                        // shorter list is logged above but adds nothing to the counters.
                        if (countList != null && countList.size() > 2) {
                            BaseNotificationActivity.increaseNewWallNotiMessageCount(countList.get(0));
                            BaseNotificationActivity.increaseNewVoteNotiMessageCount(countList.get(1));
                            BaseNotificationActivity.increaseNewMucNotiMessageCount(countList.get(2));
                        }
                    } else {
                        MyLog.v("NotificationManager getNewNotificationCount return. countList null");
                    }
                    
                    return null;
                }
            }, new Void[0]);
        }
    }
    
    public static boolean getIsShowAlertOpenMatchPhoneSwitch(Context context) {
        // Defaults to true when the preference was never written.
        boolean openSwitch = MLPreferenceUtils.getSettingBoolean(context, "pref_open_match_phone_switch", true);
        return openSwitch;
    }
    
    public static void setShowAlertOpenMatchPhoneSwitch(Context context, boolean isOpen) {
        MLPreferenceUtils.setSettingBoolean(context, "pref_open_match_phone_switch", isOpen);
    }

}
