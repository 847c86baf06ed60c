/*
 * Keeps per-category "water level" timestamps in preferences and uses them to decide which local
 * data to refresh from the server. updateWaterLevel runs updateWLs on a background task. updateWLs
 * reads every stored stamp, sends them to the server, and compares each returned "w" value with
 * the local stamp to decide which sync to start. The getter/setter pairs all share the same
 * preference keys that updateWLs reads. Most setters only move a stamp forward, and
 * setLastNotificationCenterTs also starts a fetch of unread notification counts whenever its stamp
 * advances.
 */
package com.xiaomi.channel.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.notification.activity.BaseNotificationActivity;
import com.xiaomi.channel.notification.data.NotReadData;
import com.xiaomi.channel.notification.manager.NotificationMessageManager;
import com.xiaomi.channel.redbag.RedPacketReceivedSystemMsgManager;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.sixin.SixinNewInfo;
import com.xiaomi.channel.ui.fragment.ContactFragment;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterLevelManager {

    // global user:全球达人
    public static final String KEY_GLOBAL_USER = "glbu";
    /**
     * Subscription stamp key, used both as a request parameter and as a response field; a newer
     * value here and a newer KEY_GLOBAL_USER value start the same subscription sync.
     */
    public static final String KEY_SUBSCRIPTION = "sub";
    // muc list:群组(更新群组列表)
    public static final String KEY_MUC = "muc";
    // relation:通讯录(更新好友列表)
    public static final String KEY_RELATION = "rel";
    // notification: 邮箱(提示显示小红点)
    public static final String KEY_NOTIFICATION_CENTER = "noti";
    // setting: 个人设置(更新用户设置)
    public static final String KEY_SETTING = "set";
    // new sixin: 私信
    public static final String KEY_SIXIN = "pmsg";
    // notification: 群通知(提示显示小红点)
    public static final String KEY_N_MUC = "n_muc";
    // act: 墙(提示显示小红点)
    public static final String KEY_WALL = "act";

    /**
     * Guards against starting a second refresh task; it is written only in the AsyncTask
     * callbacks, which run on the main thread.
     */
    private static boolean sIsUpdating = false;

    public static void updateWaterLevel(final Context context) {
        MyLog.v("updateWaterLevel");
        // The flag is true from onPreExecute until onPostExecute, so calls made while a task is
        // running return without queuing another one.
        if (sIsUpdating)
            return;
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sIsUpdating = true;
            }

            protected String doInBackground(Void... params) {
                updateWLs(context);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The flag is cleared only after doInBackground returns, and updateWLs returns on
                // every path, including empty responses and logged exceptions.
                sIsUpdating = false;
            }

        });
    }

    /**
     * Synchronized, so two overlapping runs execute one after the other, and each reads the stamps
     * the previous run may have advanced.
     */
    private static synchronized void updateWLs(Context context) {

        String uuid = MLAccount.getInstance().getUUID();

        // Without an account UUID there is nothing to query, so no request is sent and no stamp
        // changes.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        String url = String.format(XMConstants.UPDATE_NOTIFICATION, uuid);

        // Stamps that were never stored default to -1, which the fallback branches below treat as
        // "no local data" through their <= 0 tests.
        long lastRelationTS = MLPreferenceUtils.getSettingLong(context, "last_relation_ts", -1);
        long lastSettingTS = MLPreferenceUtils.getSettingLong(context, "last_setting_ts", -1);
        long lastNotificationCenterTS = MLPreferenceUtils.getSettingLong(context,
                "last_notification_center", -1);
        long lastGlobalUserTs = MLPreferenceUtils.getSettingLong(context, "last_global_user_ts",
                -1);
        long lastSubscriptionTs = MLPreferenceUtils.getSettingLong(context, "last_subscription_ts",
                -1);
        long lastSixinTS = MLPreferenceUtils.getSettingLong(context, "last_sixin_ts", -1);
        // The MUC stamp defaults to 0 rather than -1, so on a fresh install mucWater is 0 and
        // still passes the <= 0 fallback test.
        long mucWater = WaterLevelManager.getLastMucTs(context);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair(KEY_RELATION, String.valueOf(lastRelationTS)));
        params.add(new BasicNameValuePair(KEY_SETTING, String.valueOf(lastSettingTS)));
        params.add(new BasicNameValuePair(KEY_NOTIFICATION_CENTER, String
                .valueOf(lastNotificationCenterTS)));

        params.add(new BasicNameValuePair(KEY_SUBSCRIPTION, String
                .valueOf(lastSubscriptionTs)));
        params.add(new BasicNameValuePair(KEY_GLOBAL_USER, String.valueOf(lastGlobalUserTs)));
        params.add(new BasicNameValuePair(KEY_SIXIN, String.valueOf(lastSixinTS)));
        // The MUC stamp is sent under KEY_N_MUC, while the response is read under KEY_MUC further
        // down.
        params.add(new BasicNameValuePair(KEY_N_MUC, String.valueOf(mucWater)));

        try {
            // A network failure throws here and is caught and logged by the outer catch, so no
            // sync is triggered for that run.
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
            MyLog.v("getWaterLevel, result = " + result);
            if (TextUtils.isEmpty(result)) {
                return;
            }

            JSONObject sObj;
            try {
                sObj = new JSONObject(result);
                // org.json's getJSONObject throws JSONException instead of returning null when "R"
                // is missing or not an object, so that case is logged by the inner catch. The "S"
                // check ignores case.
                if (sObj.getString("S").equalsIgnoreCase("ok") && sObj.getJSONObject("R") != null) {
                    // 成功
                    JSONObject rObj = sObj.getJSONObject("R");
                    // A sync starts only when the server's "w" is strictly greater than the local
                    // stamp. If "rel" is absent and the local stamp is <= 0, the sync starts
                    // anyway. For example, a stamp of -1 with no "rel" in R triggers a full
                    // contact sync. If "rel" is present but lacks "w", neither branch runs.
                    if (rObj.has(KEY_RELATION) && rObj.getJSONObject(KEY_RELATION).has("w")) {
                        if (rObj.getJSONObject(KEY_RELATION).getLong("w") > lastRelationTS) {
                            // relation有更新，更新本地数据库
                            BuddyDownloadManager.getInstance().syncContactsAsync(context, true);
                        }
                    } else if (lastRelationTS <= 0 && !rObj.has(KEY_RELATION)) {
                        // 本地没有数据库，服务器也没有，直接访问一次
                        BuddyDownloadManager.getInstance().syncContactsAsync(context, true);
                    }

                    // Settings have no fallback, so a missing "set" entry never triggers a
                    // download.
                    if (rObj.has(KEY_SETTING) && rObj.getJSONObject(KEY_SETTING).has("w")) {
                        if (rObj.getJSONObject(KEY_SETTING).getLong("w") > lastSettingTS) {
                            UserSettings.syncUserSettingsDownload(context, MLAccount.getInstance().getUUID());
                        }
                    }

                    if (rObj.has(KEY_NOTIFICATION_CENTER) && rObj.getJSONObject(KEY_NOTIFICATION_CENTER).has("w")) {
                        // This is the only branch here that stores the new stamp directly. Storing
                        // it also starts the unread-count fetch inside
                        // setLastNotificationCenterTs.
                        long lastWrite = rObj.getJSONObject(KEY_NOTIFICATION_CENTER).getLong("w");
                        if (lastWrite > lastNotificationCenterTS) {
                            WaterLevelManager.setLastNotificationCenterTs(context, lastWrite);
                        }
                    }

                    // Global-user changes start the same subscription sync as KEY_SUBSCRIPTION, so
                    // both can fire in one run when both are newer.
                    if (rObj.has(KEY_GLOBAL_USER) && rObj.getJSONObject(KEY_GLOBAL_USER).has("w")) {
                        if (rObj.getJSONObject(KEY_GLOBAL_USER).getLong("w") > lastGlobalUserTs) {
                            SubscriptionDownloadManager.getInstance().syncSubscription(true);
                        }
                    }

                    if (rObj.has(KEY_SUBSCRIPTION) && rObj.getJSONObject(KEY_SUBSCRIPTION).has("w")) {
                        if (rObj.getJSONObject(KEY_SUBSCRIPTION).getLong("w") > lastSubscriptionTs) {
                            SubscriptionDownloadManager.getInstance().syncSubscription(true);
                        }
                    } else {
                        // This mirrors the relation fallback: with no local stamp (<= 0) and no
                        // "sub" in R, subscriptions are synced once.
                        if (lastSubscriptionTs <= 0 && !rObj.has(KEY_SUBSCRIPTION)) {
                            SubscriptionDownloadManager.getInstance().syncSubscription(true);
                        }
                    }

                    if (rObj.has(KEY_SIXIN) && rObj.getJSONObject(KEY_SIXIN).has("w")) {
                        if (rObj.getJSONObject(KEY_SIXIN).getLong("w") > lastSixinTS) {
                            // The sixin stamp is neither compared nor stored beyond the check
                            // above. Only a positive new-message count changes state: it is added
                            // to the shared ContactFragment.sNewSixinCnt counter, and an event is
                            // posted so listeners can refresh badges.
                            SixinNewInfo sni = SixinManager.checkHasNewSixin();
                            if (sni != null && sni.totalNewMsgCount > 0) {
                                ContactFragment.sNewSixinCnt += sni.totalNewMsgCount;
                                EventBus.getDefault().post(
                                        new MLEvent.NotificationCountChangeEvent(
                                                "sixin_count_changed"));
                            }
                        }
                    }

                    if (rObj.has(KEY_MUC) && rObj.getJSONObject(KEY_MUC).has("w")) {
                        // The preference is read again for the sync start point, and a stored
                        // negative value is clamped to 0. For example, a stored value of -5 syncs
                        // from 0, while a stored value of 1200 syncs from 1200. The arguments 0
                        // and 20 are passed unchanged to syncMucInfo.
                        if (rObj.getJSONObject(KEY_MUC).getLong("w") > mucWater) {
                            BuddyDownloadManager.getInstance().syncMucInfo(context, MLAccount.getInstance().getUUID(),
                                    0, 20, WaterLevelManager.getLastMucTs(context) < 0 ? 0 : WaterLevelManager
                                            .getLastMucTs(context));
                        }

                    } else {
                        // If R has no "muc" entry and there is no local MUC stamp, syncMucInfo
                        // runs from 0.
                        if (mucWater <= 0 && !rObj.has(KEY_MUC)) {
                            BuddyDownloadManager.getInstance().syncMucInfo(context, MLAccount.getInstance().getUUID(),
                                    0, 20, 0);
                        }
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        } catch (Exception e) {
            // This catches everything other than JSON parsing errors, including HTTP failures, so
            // the method always returns normally and the caller can reset sIsUpdating.
            MyLog.e(e);
        }

    }

    public static long getLastMucTs(Context context) {
        // The default of 0 here, unlike the -1 used by the other stamps, is what updateWLs sees as
        // mucWater on first run.
        return MLPreferenceUtils.getSettingLong(context, "last_muc_ts", 0);
    }

    public static void setLastMucTs(Context context, long lastMucTs) {
        long currentLastMucTs = getLastMucTs(context);
        // The stamp only moves forward, and the comparison is against the 0 default. A negative
        // argument is therefore never stored, and values equal to or below the current stamp are
        // ignored.
        if (lastMucTs > currentLastMucTs) {
            MLPreferenceUtils.setSettingLong(context, "last_muc_ts", lastMucTs);
        }
    }

    public static void clearLastMucTs(Context context) {
        // Resetting to 0 makes the next updateWLs run take the MUC fallback branch if the server
        // omits "muc".
        MLPreferenceUtils.setSettingLong(context, "last_muc_ts", 0);
    }

    public static long getLastWallTs(Context context) {
        long lastWallTS = MLPreferenceUtils.getSettingLong(context, "last_wall_ts", -1);
        return lastWallTS;
    }

    public static void setLastWallTs(Context context, long lastWallTS) {
        long oldLastWallTS = MLPreferenceUtils.getSettingLong(context, "last_wall_ts", -1);
        // The stamp only moves forward: with 500 stored, a call with 400 is ignored and a call
        // with 600 writes 600.
        if (lastWallTS > oldLastWallTS) {
            MLPreferenceUtils.setSettingLong(context, "last_wall_ts", lastWallTS);
        }
    }

    public static long getLastRelationTs(Context context) {
        long lastRelationTS = MLPreferenceUtils.getSettingLong(context, "last_relation_ts", -1);
        return lastRelationTS;
    }

    public static void setLastRelationTs(Context context, long lastRelationTS) {
        long oldLastRelationTS = MLPreferenceUtils.getSettingLong(context, "last_relation_ts", -1);
        // This is the same monotonic rule, so replayed or out-of-order relation updates cannot
        // move the stamp back.
        if (lastRelationTS > oldLastRelationTS) {
            MLPreferenceUtils.setSettingLong(context, "last_relation_ts", lastRelationTS);
        }
    }

    public static void clearLastRelationTs(Context context) {
        // Clearing writes 0, not the -1 default, but 0 still satisfies the <= 0 relation fallback
        // in updateWLs.
        MLPreferenceUtils.setSettingLong(context, "last_relation_ts", 0);
    }

    public static long getLastGlobalUserTs(Context context) {
        long lastGlobalUserTs = MLPreferenceUtils.getSettingLong(context, "last_global_user_ts", -1);
        return lastGlobalUserTs;
    }

    public static void setLastGlobalUserTs(Context context, long lastGlobalUserTs) {
        long oldLastGlobalUserTs = MLPreferenceUtils.getSettingLong(context, "last_global_user_ts",
                -1);
        // Writes happen only when the new value is strictly larger; equal values do not rewrite
        // the preference.
        if (lastGlobalUserTs > oldLastGlobalUserTs) {
            MLPreferenceUtils.setSettingLong(context, "last_global_user_ts", lastGlobalUserTs);
        }
    }

    public static void clearLastGlobalUserTs(Context context) {
        MLPreferenceUtils.setSettingLong(context, "last_global_user_ts", 0);
    }

    public static long getLastSubscriptionTs(Context context) {
        long lastSubscriptionTs = MLPreferenceUtils.getSettingLong(context, "last_subscription_ts",
                -1);
        return lastSubscriptionTs;
    }

    public static void setLastSubscriptionTs(Context context, long lastSubscriptionTs) {
        long oldLastSubscriptionTs = MLPreferenceUtils.getSettingLong(context,
                "last_subscription_ts", -1);
        // Monotonic like the other setters, so the subscription fallback in updateWLs stops firing
        // once a positive stamp is stored.
        if (lastSubscriptionTs > oldLastSubscriptionTs) {
            MLPreferenceUtils.setSettingLong(context, "last_subscription_ts", lastSubscriptionTs);
        }
    }

    public static void clearLastSubscriptionTs(Context context) {
        MLPreferenceUtils.setSettingLong(context, "last_subscription_ts", 0);
    }

    public static long getLastSettingTs(Context context) {
        long lastSettingTS = MLPreferenceUtils.getSettingLong(context, "last_setting_ts", -1);
        return lastSettingTS;
    }

    public static void setLastSettingTs(Context context, long lastSettingTS) {
        long oldLastSettingTS = MLPreferenceUtils.getSettingLong(context, "last_setting_ts", -1);
        // Monotonic, with no matching clear method shown; the settings stamp can only grow through
        // this setter.
        if (lastSettingTS > oldLastSettingTS) {
            MLPreferenceUtils.setSettingLong(context, "last_setting_ts", lastSettingTS);
        }
    }

    public static long getLastSixinTs(Context context) {
        long lastSixinTS = MLPreferenceUtils.getSettingLong(context, "last_sixin_ts", -1);
        return lastSixinTS;
    }

    public static void setLastSixinTs(Context context, long lastSixinTS) {
        long oldLastSixinTS = MLPreferenceUtils.getSettingLong(context, "last_sixin_ts", -1);
        // Monotonic; the -1 default lets a first value of 0 or greater be stored.
        if (lastSixinTS > oldLastSixinTS) {
            MLPreferenceUtils.setSettingLong(context, "last_sixin_ts", lastSixinTS);
        }
    }

    public static void clearLastSixinTs(Context context) {
        // Unlike the other clear methods, this one restores the -1 default rather than 0.
        MLPreferenceUtils.setSettingLong(context, "last_sixin_ts", -1);
    }

    public static long getLastNotificationCenterTs(Context context) {
        return MLPreferenceUtils.getSettingLong(context, "last_notification_center", -1);
    }

    public static void setLastNotificationCenterTs(final Context context, long lastNotificationCenterTS) {
        long oldLastNotificationCenterTS = MLPreferenceUtils.getSettingLong(context,
                "last_notification_center", -1);
        // Only a strictly newer stamp is stored and starts the background fetch, so repeated calls
        // with the same value do not repeat the network work.
        if (lastNotificationCenterTS > oldLastNotificationCenterTS) {
            MLPreferenceUtils.setSettingLong(context, "last_notification_center",
                    lastNotificationCenterTS);

            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    // Red-packet system messages are fetched before the unread counts are read in
                    // the same background task.
                    RedPacketReceivedSystemMsgManager.getRedPacketReceivedSystemMessageFromServer();

                    ArrayList<NotReadData> notReadList = NotificationMessageManager.getNewNotificationCount(context,
                            "1100,1101,1102,1103", "1109,1110,1111",
                            "1201,1204,1206");
                    // A null list or one with fewer than three entries adds nothing to any counter.
                    if (null == notReadList || notReadList.size() <= 2) {
                        return null;
                    }
                    // Entries 0, 1 and 2 are applied as wall, vote and MUC notification counts
                    // respectively, so the counters depend on the order of the list that
                    // getNewNotificationCount returns.
                    BaseNotificationActivity.increaseNewWallNotiMessageCount(notReadList.get(0));
                    BaseNotificationActivity.increaseNewVoteNotiMessageCount(notReadList.get(1));
                    BaseNotificationActivity.increaseNewMucNotiMessageCount(notReadList.get(2));
                    return null;
                }
            });

        }
    }

    public static void setNewLastRelationUpdateTs(Context context, long lastRelationTS) {
        // Unlike the other setters, this write is unconditional, so this stamp can move backwards.
        MLPreferenceUtils.setSettingLong(context, "pref_new_relation_last_update", lastRelationTS);
    }

    public static long getNewLastRelationUpdateTs(Context context) {
        // This stamp is kept under its own key and is independent of last_relation_ts, which
        // updateWLs sends to the server.
        return MLPreferenceUtils.getSettingLong(context, "pref_new_relation_last_update", -1);
    }

    public static long getLastMucVoteTs(Context context) {
        long lastTS = MLPreferenceUtils.getSettingLong(context, "pref_download_muc_vote_latest_time", -1);
        return lastTS;
    }

    public static void setLastMucVoteTs(Context context, long lastTS) {
        long oldLastTS = MLPreferenceUtils.getSettingLong(context, "pref_download_muc_vote_latest_time", -1);
        // Monotonic like the others; the stored vote stamp defaults to -1 when it was never set.
        if (lastTS > oldLastTS) {
            MLPreferenceUtils.setSettingLong(context, "pref_download_muc_vote_latest_time", lastTS);
        }
    }

    public static long getLastMusicTs(Context context) {
        long lastTS = MLPreferenceUtils.getSettingLong(context, "pref_download_music_latest_time", -1);
        return lastTS;
    }

    public static void setLastMusicTs(Context context, long lastTS) {
        long oldLastTS = MLPreferenceUtils.getSettingLong(context, "pref_download_music_latest_time", -1);
        // Monotonic; only a value strictly greater than the stored music stamp (default -1) is
        // written.
        if (lastTS > oldLastTS) {
            MLPreferenceUtils.setSettingLong(context, "pref_download_music_latest_time", lastTS);
        }
    }

}
