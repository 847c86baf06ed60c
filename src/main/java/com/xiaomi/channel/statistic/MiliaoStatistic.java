/*
 * Collects client statistics in two SharedPreferences stores and sends event logs to the
 * statistics server. recordNetworkAccess and recordNetworkCost build a key from access type, host,
 * network type and current ISP, and accumulate per-key counters in "stat_pref". The recordAction
 * methods keep action counters and appended strings in "logs" from IO tasks. uploadIfNeeded runs
 * once more than an hour has passed since its last upload; it turns both stores into JSON, posts
 * them and clears them. The other send methods post one event right away, and most paths first
 * return on a MIUI package or when ENABLE is off.
 */
package com.xiaomi.channel.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.base.utils.device.DeviceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.SHA;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HostManager;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton subclass of StatisticUtils whose recordActionImp overrides write to the "logs" store;
 * the network statistics and send helpers are static and need no instance.
 */
public class MiliaoStatistic extends StatisticUtils {

    /**
     * Access-type codes used as the first key field; uploadIfNeeded maps 1, 2 and 3 to the api
     * labels "34", "W4" and "XMPPLogin" and drops keys with any other type.
     */
    public final static int NETWORK_ACCESS_STATUS = 1;
    public final static int NETWORK_ACCESS_PULL_WALL = 2;
    public final static int NETWORK_ACCESS_XMPP_LOGIN = 3;
    /**
     * Holds action counters and appended strings; uploadIfNeeded posts its whole content as one
     * MERGE record and then clears it.
     */
    public static final String PREF_LOG = "logs";
    private static final String ML_STAT_PREF_NAME = "stat_pref";
    /**
     * Kept in the same store as the network statistics, so the upload loop must skip it, and it is
     * written again after the store is cleared.
     */
    private static final String KEY_LAST_UPLOAD_TIME = "stat_last_upload";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile MiliaoStatistic singleton;
    /**
     * Public switch, off by default; while it is false most record and send methods return without
     * doing anything.
     */
    public static boolean ENABLE = false;

    public static MiliaoStatistic getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (singleton == null) {
            synchronized (MiliaoStatistic.class) {
                if (singleton == null) {
                    singleton = new MiliaoStatistic();
                }
            }
        }
        return singleton;
    }

    /**
     * 记录网络访问状态
     */
    public static void recordNetworkAccess(int accessType, String host, boolean failed, Context context) {
        // Returns early on a MIUI package, when disabled, or with no connection, so failures while
        // offline are never counted.
        if (ReleaseChannelUtils.isMIUIPkg() || !ENABLE||!Network.hasNetwork(context)) {
            return;
        }

        // 2 stands for any connection that is not WiFi; uploadIfNeeded reports 1 as wifi and every
        // other value as gprs.
        int networkType = 2;
        if (Network.isWIFIConnected(context)) {
            networkType = 1;
        }

        String ispInfo = HostManager.getInstance().getCurrentISP();

        // Counts are stored under the cost key plus "_succ" as "first_second": a failed call adds
        // to the first number and any other call to the second. Example: "2_5" followed by a
        // success becomes "2_6".
        String key = accessType + "_" + host + "_" + networkType + "_" + ispInfo + "_succ";
        SharedPreferences pref = context.getSharedPreferences(ML_STAT_PREF_NAME, Context.MODE_PRIVATE);
        String costStr = pref.getString(key, "0_0");
        String[] costs = costStr.split("_");
        // A stored value that is not two integers throws NumberFormatException to the caller,
        // since nothing here catches it.
        int failedCount = Integer.parseInt(costs[0]);
        int totalCount = Integer.parseInt(costs[1]);
        if (failed) {
            failedCount++;
        } else {
            totalCount++;
        }

        String newCostStr = String.format("%d_%d", failedCount, totalCount);

        String valueKey = accessType + "_" + host + "_" + networkType + "_" + ispInfo;
        SharedPreferences.Editor editor = pref.edit();
        // Seeds the matching cost key with "0_0" because uploadIfNeeded only walks cost keys and
        // looks the counts up from them. Without the seed, a host that has counts but no recorded
        // cost would never be uploaded; with it, that host is reported with value 0.
        if (!pref.contains(valueKey)) {
            editor.putString(valueKey, "0_0");
        }
        // commit writes synchronously on the calling thread.
        editor.putString(key, newCostStr).commit();
    }

    /**
     * 记录网络访问时间和流量
     */
    public static void recordNetworkCost(int accessType, String host, long time, long data, Context context) {
        // Empty hosts and non-positive durations are dropped, so the time sum that uploadIfNeeded
        // divides by only grows.
        if (ReleaseChannelUtils.isMIUIPkg() || !ENABLE || !Network.hasNetwork(context) || TextUtils.isEmpty(host) || time <= 0) {
            return;
        }

        int networkType = 2;
        if (Network.isWIFIConnected(context)) {
            networkType = 1;
        }

        String ispInfo = HostManager.getInstance().getCurrentISP();

        // Same key as in recordNetworkAccess without the "_succ" suffix; the value holds
        // "timeSum_dataSum".
        String key = accessType + "_" + host + "_" + networkType + "_" + ispInfo;
        SharedPreferences pref = context.getSharedPreferences(ML_STAT_PREF_NAME, Context.MODE_PRIVATE);
        String costStr = pref.getString(key, "0_0");
        String[] costs = costStr.split("_");
        int times = Integer.parseInt(costs[0]);
        long totalData = Long.parseLong(costs[1]);

        // Adds the duration itself, not 1, to the first field, and the compound assignment narrows
        // the long into the int. Example: "100_2048" with time 50 and data 1024 becomes
        // "150_3072".
        times += time;
        totalData += data;

        String newCostStr = String.format("%d_%d", times, totalData);
        pref.edit().putString(key, newCostStr).commit();
    }

    /**
     * The context is unused; the position is sent as its decimal string.
     */
    public static void recordEventClick(final int clickPos, Context context) {
        recordEventClick(String.valueOf(clickPos));
    }

    public static void recordEventClick(final String clickPos) {
        // Also requires a logged-in account; the send runs on a network task because
        // sendOperationLogV2 makes its request on the calling thread.
        if (ReleaseChannelUtils.isMIUIPkg() || !MLAccount.hasAccount() || !ENABLE) {
            return;
        }
        AsyncTaskUtils.exeNetWorkTask(new Runnable() {
            @Override
            public void run() {
                try {
                    sendOperationLogV2(GlobalData.app(), clickPos);
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        });
    }

    /**
     * Posts the event type and addition under the account UUID from a network task; the context is
     * unused and only NumberFormatException is caught and logged.
     */
    public static void uploadClientStatisticsAsync(final int eventType, final String addition, final Context context) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (ENABLE) {
            AsyncTaskUtils.exeNetWorkTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
                        String uuid = MLAccount.getInstance().getUUID();
                        values.add(new BasicNameValuePair("uuid", uuid));
                        values.add(new BasicNameValuePair("t", String.valueOf(eventType)));
                        values.add(new BasicNameValuePair("addition", addition));
                        // The UPLOAD_LOG template is filled with the UUID, and the V3 processor
                        // handles the response.
                        String url = String.format(XMConstants.UPLOAD_LOG, uuid);
                        HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }
            });//End of AsyncTaskUtils
        }
    }

    /**
     * Not gated by ENABLE, and both uploads make their requests on the calling thread.
     */
    public static void uploadIfNeeded(Context context) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }

        if (MLAccount.getInstance() == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(ML_STAT_PREF_NAME, Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so a store without one uploads on the first call.
        long lastUploadTime = pref.getLong(KEY_LAST_UPLOAD_TIME, 0);
        long now = System.currentTimeMillis();
        String uuid = MLAccount.getInstance().getUUID();
        // The threshold is 3,600,000 ms; Math.abs also starts an upload when the clock has moved
        // back by more than an hour.
        if (Math.abs(now - lastUploadTime) > 1 * 60 * 60 * 1000) {
            JSONObject obj = new JSONObject();
            JSONArray ary = new JSONArray();
            Map<String, ?> all = pref.getAll();
            try {
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    if (!entry.getKey().equals(KEY_LAST_UPLOAD_TIME)) {
                        String key = entry.getKey();
                        // cost keys split into nine fields; "_succ" keys hold failed/total counts instead
                        String[] info = key.split("_");
                        // Only keys of exactly nine fields are read: type, host, network type,
                        // then six parts taken as isp, prov, city, country, ip and tid. A host or
                        // ISP string with a different number of underscores changes the count, and
                        // that key is skipped.
                        if (info.length == 9 && !info[8].contains("succ")) {
                            JSONObject oneItem = new JSONObject();
                            int type = Integer.parseInt(info[0]);
                            if (type == NETWORK_ACCESS_STATUS) {
                                oneItem.put("api", "34");
                            } else if (type == NETWORK_ACCESS_PULL_WALL) {
                                oneItem.put("api", "W4");
                            } else if (type == NETWORK_ACCESS_XMPP_LOGIN) {
                                oneItem.put("api", "XMPPLogin");
                            } else {
                                // Unknown access types produce no row.
                                continue;
                            }
                            oneItem.put("host", info[1]);

                            int networkType = Integer.parseInt(info[2]);
                            if (networkType == 1) {
                                oneItem.put("network", "wifi");
                            } else {
                                oneItem.put("network", "gprs");
                            }
                            oneItem.put("isp", info[3]);
                            oneItem.put("prov", info[4]);
                            oneItem.put("city", info[5]);
                            oneItem.put("country", info[6]);
                            oneItem.put("ip", info[7]);
                            oneItem.put("tid", info[8]);
                            String[] valueStr = ((String) entry.getValue()).split("_");
                            int times = Integer.parseInt(valueStr[0]);
                            long cost = Long.parseLong(valueStr[1]);
                            // Reports 1000 times the data sum divided by the time sum, or 0 when
                            // the time sum is 0. Example: "150_3072" gives 1000*3072/150 = 20480.
                            oneItem.put("value", times > 0 ? 1000l * cost / times : 0);

                            // fail and try are attached only when the matching "_succ" key exists;
                            // try takes the second number and fail the first.
                            String succeededKey = key + "_succ";
                            if (pref.contains(succeededKey)) {
                                String[] counts = pref.getString(succeededKey, "0_0").split("_");

                                int failed = Integer.parseInt(counts[0]);
                                int total = Integer.parseInt(counts[1]);
                                oneItem.put("try", total);
                                oneItem.put("fail", failed);
                            }

                            ary.put(oneItem);
                        }
                    }
                }
                obj.put("speed", ary);
                String value = obj.toString();

                ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
                values.add(new BasicNameValuePair("uuid", uuid));
                // Sent with type 7 even when the speed array is empty.
                values.add(new BasicNameValuePair("t", String.valueOf(7)));
                values.add(new BasicNameValuePair("value", value));
                String url = String.format(XMConstants.UPLOAD_LOG, uuid);
                HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
                // Reached only when no parse or JSON exception was thrown. clear also removes the
                // timestamp, so it is written back afterwards; without that, every later call
                // would upload again.
                pref.edit().clear().commit();

                pref.edit().putLong(KEY_LAST_UPLOAD_TIME, now).commit();

            } catch (NumberFormatException e) {
                // On a parse or JSON error nothing is cleared and no timestamp is saved, so the
                // next call retries; the logs upload below still runs.
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }


            try {

                JSONArray ja = new JSONArray();

                SharedPreferences sp = context.getSharedPreferences(PREF_LOG,
                        Context.MODE_PRIVATE);
                Map<String, ?> map = sp.getAll();
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, ?> record : map.entrySet()) {
                        addJSON(context, ja, record.getKey(), record.getValue());
                    }
                }
                // Posts only a non-empty array, and clears the logs store only in that case.
                if (ja.length() > 0) {
                    ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
                    values.add(new BasicNameValuePair("uuid", uuid));
                    values.add(new BasicNameValuePair("t", "MERGE"));
                    values.add(new BasicNameValuePair("addition", ja.toString()));
                    MyLog.v("MiliaoStatistic upload value=" + ja.toString());
                    String url = String.format(XMConstants.UPLOAD_LOG, uuid);
                    HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);

                    sp.edit().clear().commit();
                }
            } catch (NumberFormatException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Wraps one store entry as {t: key, v: value as string, o: {VersionCode}} and appends it to
     * ja; on a MIUI package it adds nothing.
     */
    private static void addJSON(Context context, JSONArray ja, String t, Object v) throws JSONException {
        if (!ReleaseChannelUtils.isMIUIPkg()) {
            JSONObject json = new JSONObject();
            json.put("t", t);
            json.put("v", v.toString());
            JSONObject obj = new JSONObject();
            obj.put("VersionCode", CommonUtils.getCurrentVersionCode(context));
            json.put("o", obj);
            ja.put(json);
        }
    }

    /**
     * Runs sendOperationLogV2 from a network task, keeping the application context rather than the
     * caller's context.
     */
    public static void sendOperationLogV2Async(Context context, final String t) {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            final Context appContext = context.getApplicationContext();
            AsyncTaskUtils.exeNetWorkTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendOperationLogV2(appContext, t);
                    } catch (IOException e) {
                        MyLog.e(e);
                    }
                }
            });//End of AsyncTaskUtils
        }
    }

    /**
     * Sends one event with value 1 and needs no account: the uuid is the device id hashed with
     * SHA.miuiSHA1, or "0" when there is no id. The request runs on the calling thread.
     */
    public static void sendOperationLogV2(Context context, String t) throws IOException {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();

            String deviceId = DeviceUtils.getDeviceId();
            values.add(new BasicNameValuePair("uuid", TextUtils.isEmpty(deviceId) ? "0" : SHA.miuiSHA1(deviceId)));
            values.add(new BasicNameValuePair("t", t));
            values.add(new BasicNameValuePair("value", "1"));
            // UPLOAD_LOG_V2 is filled with 0 instead of a user id, and this path uses the V2
            // response processor.
            String url = String.format(XMConstants.UPLOAD_LOG_V2, 0);
            HttpHelper.httpRequest(context, url, values, new HttpV2PostProcessorMilink(), true);
        }
    }

    /**
     * Reports an install with the release channel as addition. With an account it sends the UUID
     * and type miliao_install_b; otherwise it sends the hashed device id, or "0", and
     * miliao_install_a.
     */
    public static void sendInstallationLog(Context context) throws IOException {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();

            String userid;
            String type;
            if (MLAccount.hasAccount()) {
                userid = MLAccount.getInstance().getUUID();
                type = "miliao_install_b";
            } else {
                String deviceId = DeviceUtils.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    userid = "0";
                } else {
                    userid = SHA.miuiSHA1(deviceId);
                }
                type = "miliao_install_a";
            }
            values.add(new BasicNameValuePair("uuid", userid));
            values.add(new BasicNameValuePair("t", type));
            values.add(new BasicNameValuePair("value", "1"));
            values.add(new BasicNameValuePair("addition", ReleaseChannelUtils.getReleaseChannel()));
            String url = String.format(XMConstants.UPLOAD_LOG_V2, 0);
            HttpHelper.httpRequest(context, url, values, new HttpV2PostProcessorMilink(), true);
        }
    }

    @Override
    protected void recordActionImp(final Context context, final int actionType, final int value) {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            AsyncTaskUtils.exeIOTask(new Runnable() {

                @Override
                public void run() {
                    SharedPreferences sp = context.getSharedPreferences(
                            PREF_LOG, Context.MODE_PRIVATE);

                    sp.edit().putInt(String.valueOf(actionType), value).apply();
                }
            });
        }
    }

    @Override
    protected void recordActionImp(final Context context, final String actionType) {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            AsyncTaskUtils.exeIOTask(new Runnable() {

                @Override
                public void run() {
                    SharedPreferences sp = context.getSharedPreferences(
                            PREF_LOG, Context.MODE_PRIVATE);

                    MLPreferenceUtils.increaseSettingInt(sp, actionType);
                }
            });
        }
    }

    @Override
    protected void recordActionImp(Context context, int actionType) {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            recordAction(String.valueOf(actionType));
        }
    }

    /**
     * Same counter update as the string recordActionImp, but it uses the application context, so
     * it can be called without one.
     */
    public void recordAction(final String actionType) {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            AsyncTaskUtils.exeIOTask(new Runnable() {

                @Override
                public void run() {
                    SharedPreferences sp = GlobalData.app().getSharedPreferences(
                            PREF_LOG, Context.MODE_PRIVATE);

                    MLPreferenceUtils.increaseSettingInt(sp, String.valueOf(actionType));
                }
            });
        }
    }

    @Override
    protected void recordActionImp(final Context context, final int actionType, final String append, final String separator) {
        if (!ReleaseChannelUtils.isMIUIPkg() && ENABLE) {
            AsyncTaskUtils.exeIOTask(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sp = context.getSharedPreferences(
                            PREF_LOG, Context.MODE_PRIVATE);

                    MLPreferenceUtils.appendSettingString(sp, String.valueOf(actionType), separator + append);
                }
            });
        }
    }


    @Override
    protected void recordActionImpSmily(final Context context, final int actionType, final String append, final String separator) {
        if (!ReleaseChannelUtils.isMIUIPkg()) {
            AsyncTaskUtils.exeIOTask(new Runnable() {

                @Override
                public void run() {
                    SharedPreferences sp = context.getSharedPreferences(
                            PREF_LOG, Context.MODE_PRIVATE);

                    MLPreferenceUtils.appendSettingString(sp, String.valueOf(actionType), separator + append);
                    MyLog.v("MiliaoStatistic Smiley record " + append);
                }
            });
        }
    }

    /**
     * Adds value to the long stored under actionType through increaseSettingLong, with no MIUI
     * package check. For the and_20150302 key, values above 21600000 ms (six hours) are dropped.
     * With ENABLE on, a null actionType throws NullPointerException.
     */
    public void recordUseTime(final String actionType, final long value) {
        if (ENABLE && !(actionType.equalsIgnoreCase("and_20150302") && value > 21600000)) {
            AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    SharedPreferences sp = GlobalData.app().getSharedPreferences(
                            PREF_LOG, Context.MODE_PRIVATE);

                    PreferenceUtils.increaseSettingLong(sp, actionType, value);
                    return null;
                }
            });
        }
    }
}
