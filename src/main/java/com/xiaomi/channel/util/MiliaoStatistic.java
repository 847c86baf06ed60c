/*
 * Collects client statistics in SharedPreferences and uploads them to a logging endpoint.
 * recordNetworkAccess and recordNetworkCost keep per-target counters in the "stat_pref" file, and
 * uploadIfNeeded turns them into a JSON "speed" report at most once per hour. The recordActionImp
 * overloads, recordAction and recordUseTime queue writes of action counters, values and appended
 * strings into the "logs" file. The second half of uploadIfNeeded merges those into one "MERGE"
 * upload. The send methods post single events right away, either on the calling thread or in a
 * queued task. Every recording and sending path first checks the static ENABLE flag, and all but
 * recordUseTime also return early when ReleaseChannelUtils.isMIUIPkg() is true.
 */
package com.xiaomi.channel.util;

import com.base.preference.MLPreferenceUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.SHA;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.commonutils.network.Network;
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

public class MiliaoStatistic extends StatisticUtils {
    private static final String ML_STAT_PREF_NAME = "stat_pref";
    public static final String PREF_LOG = "logs";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile MiliaoStatistic singleton;
    /**
     * Global switch, false until set elsewhere; while false, every recording and upload method
     * returns before touching preferences or the network.
     */
    public static boolean ENABLE = false;

    // 测速相关数据
    public static final int NETWORK_ACCESS_STATUS = 1;
    /**
     * These type codes become the first field of the speed keys; uploadIfNeeded reports 1, 2 and 3
     * as api "34", "W4" and "XMPPLogin" and skips keys of any other type.
     */
    public static final int NETWORK_ACCESS_PULL_WALL = 2;
    public static final int NETWORK_ACCESS_XMPP_LOGIN = 3;
    // 上传 stat_pref 的时刻.
    private static final String KEY_LAST_UPLOAD_TIME = "stat_last_upload";

    public static final String PREF_LOG_WEB_APP = "logs_web_app";

    /**
     * Lazy singleton: the first null check avoids locking once the instance exists, and the
     * second, inside the class lock, stops two threads from both creating one.
     */
    public static MiliaoStatistic getInstance() {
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
     * 记录网络访问成功失败。target为ip, 或域名。failed代表本次访问是否失败。
     */
    public static void recordNetworkAccess(int type, String target, boolean failed, Context context) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        if (!Network.hasNetwork(context)) {
            return;
        }
        // Network kind as stored in keys: 1 for Wi-Fi, 2 for anything else; the upload reports 1
        // as "wifi" and every other value as "gprs".
        int netType;
        if (Network.isWIFIConnected(context)) {
            netType = 1;
        } else {
            netType = 2;
        }
        String isp = HostManager.getInstance().getCurrentISP();
        // Counter key is type_target_netType_isp plus "_succ", so it pairs with the cost key of
        // recordNetworkCost built from the same four fields.
        String key = type + "_" + target + "_" + netType + "_" + isp + "_succ";
        SharedPreferences prefs = context.getSharedPreferences(ML_STAT_PREF_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(key, "0_0");
        int failedCount;
        int totalCount;
        // Stored value is "<first>_<second>" with "0_0" as the default; a value without an
        // underscore would throw here.
        String[] ss = value.split("_");
        failedCount = Integer.parseInt(ss[0]);
        totalCount = Integer.parseInt(ss[1]);
        // A failure bumps the first number and a success bumps the second, e.g. "0_0" then one
        // failure gives "1_0", then a success gives "1_1".
        if (failed) {
            failedCount++;
        } else {
            totalCount++;
        }
        String newValue = String.format("%d_%d", failedCount, totalCount);
        String key2 = type + "_" + target + "_" + netType + "_" + isp;
        SharedPreferences.Editor editor = prefs.edit();
        // prepare the time-consume key-value pair
        if (!prefs.contains(key2)) {
            // Seeds the matching cost key with "0_0" so the target appears in the speed upload
            // even before any cost is recorded; the seed and the new counter go out in the same
            // commit.
            editor.putString(key2, "0_0");
        }
        // 最后才修改error log
        editor.putString(key, newValue).commit();

    }

    public static void recordNetworkCost(int type, String target, long cost, long size, Context context) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        if (!Network.hasNetwork(context)) {
            return;
        }
        // A zero or negative duration, or an empty target, is dropped so it never distorts the
        // running totals.
        if (cost <= 0) {
            return;
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        int netType;
        if (Network.isWIFIConnected(context)) {
            netType = 1;
        } else {
            netType = 2;
        }
        String isp = HostManager.getInstance().getCurrentISP();
        // Same key as the one seeded by recordNetworkAccess, without the "_succ" suffix.
        String key = type + "_" + target + "_" + netType + "_" + isp;
        SharedPreferences prefs = context.getSharedPreferences(ML_STAT_PREF_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(key, "0_0");
        int totalCost;
        long totalSize;
        String[] ss = value.split("_");
        // Adds to the stored totals, e.g. "0_0" with cost 200 and size 4000 becomes "200_4000";
        // the summed cost is cast to int.
        totalCost = (int) (Integer.parseInt(ss[0]) + cost);
        totalSize = Long.parseLong(ss[1]) + size;
        String newValue = String.format("%d_%d", totalCost, totalSize);
        prefs.edit().putString(key, newValue).commit();
    }

    /**
     * Records the resource id as its decimal string through the String overload; the context is
     * not used.
     */
    public static void recordEventClick(int res, Context context) {
        recordEventClick(String.valueOf(res));
    }

    public static void recordEventClick(final String clickPos) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        // Events are sent only once an account exists.
        if (!XiaoMiJID.hasAccount(GlobalData.app())) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        // The send is wrapped in a SerializedAsyncTask and handed to ChannelApplication.execute
        // instead of running in this call; IOException is only logged.
        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                try {
                    sendOperationLogV2(GlobalData.app(), clickPos);
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        }, 2);
    }

    public static void uploadClientStatisticsAsync(final int type, final String addition, final Context context) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The account UUID is both the "uuid" parameter and the value formatted into
                    // the upload URL.
                    String userid = XiaoMiJID.getInstance(context).getUUID();
                    params.add(new BasicNameValuePair("uuid", userid));
                    params.add(new BasicNameValuePair("t", String.valueOf(type)));
                    params.add(new BasicNameValuePair("addition", addition));
                    String uploadLogURL = String.format(XMConstants.UPLOAD_LOG, userid);
                    HttpHelper.httpRequest(GlobalData.app(), uploadLogURL, params,
                            new HttpV3PostProcessorMilink(), true);

                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            }
        }, 2);
    }

    // 1个小时upload一次
    private static final long UPLOAD_INTERVAL = 60 * 60 * 1000;

    /**
     * Performs its HTTP requests on the calling thread, and only when more than UPLOAD_INTERVAL
     * (3,600,000 ms) has passed since the stored upload time.
     */
    public static void uploadIfNeeded(Context context) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(ML_STAT_PREF_NAME, Context.MODE_PRIVATE);
        // 先判断时间是否到了.
        long last = prefs.getLong(KEY_LAST_UPLOAD_TIME, 0);
        long now = System.currentTimeMillis();
        String userid = XiaoMiJID.getInstance(context).getUUID();
        // With no stored time, last is 0, so the first call always uploads.
        if (now - last > UPLOAD_INTERVAL) {
            JSONObject deviceJSONObject = new JSONObject();
            JSONArray mobArray = new JSONArray();
            Map<String, ?> all = prefs.getAll();
            try {
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    // 跳过标记时间戳的字段.
                    if (entry.getKey().equals(KEY_LAST_UPLOAD_TIME)) {
                        continue;
                    }
                    // 上报各访问方式的耗时, key 形如 type_host_network_isp
                    String key = entry.getKey();
                    String[] keys = key.split("_");
                    // Only keys that split into exactly nine underscore-separated fields are
                    // reported, mapped in order to type, host, network, isp, prov, city, country,
                    // ip and tid.
                    if (keys.length != 9) {
                        continue;
                    }
                    // A ninth field containing "succ" marks a success counter; those are read
                    // below through their cost key instead of being reported alone.
                    if (keys[8].contains("succ")) {
                        continue;
                    }
                    JSONObject mobJSONObject = new JSONObject();
                    int type = Integer.parseInt(keys[0]);
                    if (type == NETWORK_ACCESS_STATUS) {
                        mobJSONObject.put("api", "34");
                    } else if (type == NETWORK_ACCESS_PULL_WALL) {
                        mobJSONObject.put("api", "W4");
                    } else if (type == NETWORK_ACCESS_XMPP_LOGIN) {
                        mobJSONObject.put("api", "XMPPLogin");
                    } else {
                        continue;
                    }
                    mobJSONObject.put("host", keys[1]);
                    int network = Integer.parseInt(keys[2]);
                    if (network == 1) {
                        mobJSONObject.put("network", "wifi");
                    } else {
                        mobJSONObject.put("network", "gprs");
                    }
                    mobJSONObject.put("isp", keys[3]);
                    mobJSONObject.put("prov", keys[4]);
                    mobJSONObject.put("city", keys[5]);
                    mobJSONObject.put("country", keys[6]);
                    mobJSONObject.put("ip", keys[7]);
                    mobJSONObject.put("tid", keys[8]);
                    // Cost entries hold "totalCost_totalSize"; a non-string value would fail the
                    // cast.
                    String[] ss = ((String) entry.getValue()).split("_");
                    int totalCost = Integer.parseInt(ss[0]);
                    long totalSize = Long.parseLong(ss[1]);
                    // Reported value is 1000 * size / cost, e.g. "200_4000" gives 1000 * 4000 /
                    // 200 = 20000, and 0 when no cost has been summed.
                    mobJSONObject.put("value", totalCost > 0 ? 1000 * totalSize / totalCost : 0);
                    // Attaches the counters kept under the same key plus "_succ": "try" gets the
                    // second number and "fail" the first.
                    String key2 = key + "_succ";
                    if (prefs.contains(key2)) {
                        ss = prefs.getString(key2, "0_0").split("_");
                        int failedCount = Integer.parseInt(ss[0]);
                        int totalCount = Integer.parseInt(ss[1]);
                        mobJSONObject.put("try", totalCount);
                        mobJSONObject.put("fail", failedCount);
                    }
                    mobArray.put(mobJSONObject);
                }
                deviceJSONObject.put("speed", mobArray);
                String speedInfo = deviceJSONObject.toString();
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uuid", userid));
                params.add(new BasicNameValuePair("t", String.valueOf(7)));
                params.add(new BasicNameValuePair("value", speedInfo));
                String uploadLogURL = String.format(XMConstants.UPLOAD_LOG, userid);
                HttpHelper.httpRequest(GlobalData.app(), uploadLogURL, params, new HttpV3PostProcessorMilink(), true);
                // Clearing removes every counter and the timestamp, so the time is written back
                // afterwards; both happen only if the request returned without an exception.
                prefs.edit().clear().commit();
                prefs.edit().putLong(KEY_LAST_UPLOAD_TIME, now).commit();
            } catch (NumberFormatException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }

            // Runs whether or not the speed upload succeeded, since it has its own try block.
            try {
                JSONArray ja = new JSONArray();
                SharedPreferences sp = context.getSharedPreferences(PREF_LOG, Context.MODE_PRIVATE);
                Map<String, ?> map = sp.getAll();
                // Each entry of the "logs" file, whatever its stored type, becomes one object
                // built by addJSON.
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, ?> entry : map.entrySet()) {
                        addJSON(context, ja, entry.getKey(), entry.getValue());
                    }
                }

                //发送记录的日志
                if (ja.length() > 0) {
                    // Sent as type "MERGE" with the whole array in "addition".
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("uuid", userid));
                    params.add(new BasicNameValuePair("t", "MERGE"));
                    params.add(new BasicNameValuePair("addition", ja.toString()));
                    String uploadLogURL = String.format(XMConstants.UPLOAD_LOG, userid);
                    HttpHelper.httpRequest(GlobalData.app(), uploadLogURL, params, new HttpV3PostProcessorMilink(), true);
                    // The logs file is cleared only after a non-empty batch was sent; when nothing
                    // was recorded it is left untouched.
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
     * Appends {"t": key, "v": value as text, "o": {"VersionCode": current version code}} to the
     * array.
     */
    private static void addJSON(Context context, JSONArray ja, String t, Object v) throws JSONException {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("t", t);
        obj.put("v", v.toString());
        JSONObject o = new JSONObject();
        o.put("VersionCode", CommonUtils.getCurrentVersionCode(context));
        obj.put("o", o);
        ja.put(obj);
    }

    /**
     * 发送用户使用频率数据
     */
    public static void sendOperationLogV2Async(final Context context, final String t) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        // The queued task keeps the application context rather than the one passed in.
        final Context appContext = context.getApplicationContext();
        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                try {
                    sendOperationLogV2(appContext, t);
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        }, 2);
    }

    public static void sendOperationLogV2(Context context, String t) throws IOException {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // 设备uuid为sha1(deviceId)
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The "uuid" sent is the SHA-1 of the device id, or "0" when the device id is empty or
        // null.
        String deviceId = telephonyManager.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "0";
        } else {
            deviceId = SHA.miuiSHA1(deviceId);
        }
        params.add(new BasicNameValuePair("uuid", deviceId));
        params.add(new BasicNameValuePair("t", t));
        params.add(new BasicNameValuePair("value", "1"));

        // Posts to UPLOAD_LOG_V2 formatted with 0, with "value" fixed at "1", so each call counts
        // one occurrence of t.
        String uploadLogURL = String.format(XMConstants.UPLOAD_LOG_V2, 0);
        HttpHelper.httpRequest(context, uploadLogURL, params, new HttpV2PostProcessorMilink(), true);
    }

    public static void sendInstallationLog(Context context) throws IOException {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String uid = null;
        String tag = null;
        // Tag "miliao_install_b" with the account UUID when an account exists, otherwise
        // "miliao_install_a" with the hashed device id as in sendOperationLogV2.
        if (XiaoMiJID.hasAccount(context)) {
            uid = XiaoMiJID.getInstance().getUUID();
            tag = "miliao_install_b";
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                uid = "0";
            } else {
                uid = SHA.miuiSHA1(deviceId);
            }
            tag = "miliao_install_a";
        }
        params.add(new BasicNameValuePair("uuid", uid));
        params.add(new BasicNameValuePair("t", tag));
        params.add(new BasicNameValuePair("value", "1"));
        // Release channel goes in "addition".
        params.add(new BasicNameValuePair("addition", ReleaseChannelUtils.getReleaseChannel()));

        String uploadLogURL = String.format(XMConstants.UPLOAD_LOG_V2, 0);
        HttpHelper.httpRequest(context, uploadLogURL, params, new HttpV2PostProcessorMilink(), true);
    }

    /**
     * Stores the given value as an int under the action type, replacing any earlier value instead
     * of adding to it.
     */
    @Override
    protected void recordActionImp(final Context context, final int actionType, final int value) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(PREF_LOG, Context.MODE_PRIVATE);
                sp.edit().putInt(String.valueOf(actionType), value).apply();
            }
        }, 1);
    }

    /**
     * 根据key， 增加相应的总数。
     */
    @Override
    protected void recordActionImp(final Context context, final String actionType) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(PREF_LOG, Context.MODE_PRIVATE);
                // Adds one to the int stored under this key in the "logs" file.
                MLPreferenceUtils.increaseSettingInt(sp, actionType);
            }
        }, 1);
    }

    /**
     * Converts the code to its string form and counts it through recordAction.
     */
    @Override
    protected void recordActionImp(Context context, final int actionType) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }
        recordAction(String.valueOf(actionType));
    }

    /**
     * Uses the application from GlobalData, so it needs no context; each call adds one to the
     * counter in the "logs" file.
     */
    public void recordAction(final String actionType) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_LOG, Context.MODE_PRIVATE);
                MLPreferenceUtils.increaseSettingInt(sp, String.valueOf(actionType));
            }
        }, 1);
    }


    /**
     * 根据key，添加东西到Key后边，获得相应的信息
     */
    @Override
    protected void recordActionImp(final Context context, final int actionType, final String append, final String separator) {
        if (ReleaseChannelUtils.isMIUIPkg()) {
            return;
        }
        if (!ENABLE) {
            return;
        }

        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(PREF_LOG, Context.MODE_PRIVATE);
                // Separator comes first, so successive calls build "key value" strings like ",a,b"
                // for separator "," and values "a" then "b".
                String newValue = separator + append;
                MLPreferenceUtils.appendSettingString(sp, String.valueOf(actionType), newValue);
            }
        }, 1);
    }

    /**
     * 统计使用时间
     * Key 统计类型
     * Value 使用时间
     */
    public void recordUseTime(final String actionType, final long value) {
        // Checks only ENABLE, not the package check used by the other recorders.
        if (!ENABLE) {
            return;
        }

        //时长不大于6个小时（防止程序设置时间）
        if (actionType.equalsIgnoreCase("and_20150302") && value > 6 * 60 * 60 * 1000) {
            // For that one action type, values above 6 * 60 * 60 * 1000 = 21,600,000 are discarded
            // entirely, not clamped.
            return;
        }

        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_LOG, Context.MODE_PRIVATE);
                // Adds the duration to the long total stored under the action type.
                PreferenceUtils.increaseSettingLong(sp, actionType, value);
            }
        }, 1);

    }
}
