/*
 * Collects per-key statistic counters (send count, success count, summed delay, delay samples and
 * an ac tag), adds them into a private SharedPreferences file under "key#field" names, and posts
 * the stored totals as a Base64-encoded JSON form field. The add methods queue jobs on
 * ThreadManager. Each job bumps the in-memory entry, then saveToSharePreference moves every
 * in-memory entry into the preferences and empties the map. Once 30 minutes have passed since the
 * last upload time, a save calls uploadToServer, which rebuilds totals from the preferences, adds
 * user and device fields, and clears the preferences after a successful post. Two static helpers
 * report a single ac/code event straight to the monitor and the count sender.
 */
package com.xiaomi.channel.voip.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.Base64Codec;
import com.base.utils.network.NetworkUtils3;
import com.base.utils.version.AppVersion;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.debug.MiLinkMonitor;
import com.evteria.live.statistics.ProtoRequestSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据到服务器
 */

public class VoipStatisticUtils {
    /**
     * Name of the private preferences file that holds the saved counters; saving writes to it and
     * uploading reads and clears it.
     */
    private static final String PREF_STATISTIC_NAME = "mitalk_voip_statistic_pref";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the minimum time after the last upload time before a save
     * starts another upload.
     */
    public final static long HOST_STAT_DELAY = 30 * 60 * 1000; //30分钟

    // 单例
    private static VoipStatisticUtils instance = new VoipStatisticUtils();
    /**
     * Staging map from key to counters. Worker jobs fill it and each save empties it, so it holds
     * only counts not yet added into the preferences.
     */
    private Map<String, StatisticData> mDatas = new ConcurrentHashMap<>();

    private boolean isRun = false;

    /**
     * Set at construction, so the first automatic upload waits at least 30 minutes after the
     * singleton is created.
     */
    private long mLastUploadToServerTime;

    private VoipStatisticUtils() {
        mLastUploadToServerTime = System.currentTimeMillis();
    }

    public static VoipStatisticUtils getInstance() {
        return instance;
    }

    /**
     * Each add* method only queues work; the counting and saving run on ThreadManager's worker.
     */
    public void addData(final String key, final String ac) {
        ThreadManager.postWork(new Runnable() {
            @Override
            public void run() {
                // Creates the entry on first use of this key.
                StatisticData d = getDataByKeyAndAc(key, ac);
                d.sendTimes++;
                // Saving right away adds this increment to the preferences and empties mDatas, so
                // an in-memory entry usually carries only one job's change.
                saveToSharePreference();
            }
        });
    }

    /**
     * Unsaved in-memory counts are dropped, then whatever is already stored in the preferences is
     * offered for upload.
     */
    public synchronized void clearData() {
        mDatas.clear();
        uploadToServer();
    }

    /**
     * Returns the entry for key and creates it with ac when it is missing. The ac is set only on
     * creation, so a different ac passed later for the same key is ignored until that entry is
     * flushed.
     */
    final StatisticData getDataByKeyAndAc(String key, String ac) {
        StatisticData d = mDatas.get(key);
        if (d == null) {
            d = new StatisticData();
            d.ac = ac;
            mDatas.put(key, d);
        }
        return d;
    }

    public void addSuccessData(final String key, final String ac) {
        ThreadManager.postWork(new Runnable() {
            @Override
            public void run() {
                StatisticData d = getDataByKeyAndAc(key, ac);
                d.successTimes++;
                saveToSharePreference();
            }
        });
    }

    public void addTime(final String key, final String ac, final long v) {
        ThreadManager.postWork(new Runnable() {
            @Override
            public void run() {
                StatisticData d = getDataByKeyAndAc(key, ac);
                // delayTime sums the durations and delayCount counts the samples, so their ratio
                // is the average. For example, calls of 300 and 500 leave 800 and 2.
                d.delayTime += v;
                d.delayCount++;
                saveToSharePreference();
            }
        });
    }

    /**
     * Rebuilds per-key totals from the stored "key#field" entries, posts them as one JSON body and
     * clears the store once the post succeeds. Without network nothing is read or cleared, so the
     * counts wait for a later call.
     */
    public synchronized void uploadToServer() {
        if (NetworkUtils3.isNetworkAvailable(GlobalData.getApplication())) {
            MyLog.debug("uploadToServer");
            SharedPreferences sp = GlobalData.getApplication().getSharedPreferences(PREF_STATISTIC_NAME, Activity.MODE_PRIVATE);
            Map<String, ?> map = sp.getAll();

            MyLog.debug("uploadToServer sp map.size=" + map.size());
            Map<String, StatisticData> map2 = new ConcurrentHashMap<>();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                // A key whose own part contains '#' splits into more than two pieces and fails the
                // length check. For example, "a#b#sendTimes" gives 3 pieces and is skipped.
                if (key.contains("#")) {
                    MyLog.debug("uploadToServer sp key=" + key + ",value=" + map.get(key));
                    String[] ks = key.split("#");
                    if (ks.length == 2) {
                        try {
                            StatisticData v = map2.get(ks[0]);
                            if (v == null) {
                                v = new StatisticData();
                                map2.put(ks[0], v);
                            }
                            if (ks[1].equals("sendTimes")) {
                                // Values go through String.valueOf, so both stored ints and longs
                                // parse. A value that cannot parse throws NumberFormatException,
                                // which is logged and skips only that entry.
                                v.sendTimes += Integer.valueOf(String.valueOf(map.get(key)));
                            }
                            if (ks[1].equals("successTimes")) {
                                v.successTimes += Integer.valueOf(String.valueOf(map.get(key)));
                            }
                            if (ks[1].equals("delayCount")) {
                                v.delayCount += Integer.valueOf(String.valueOf(map.get(key)));
                            }
                            if (ks[1].equals("delayTime")) {
                                v.delayTime += Long.valueOf(String.valueOf(map.get(key)));
                            }
                            if (ks[1].equals("ac")) {
                                v.ac = String.valueOf(map.get(key));
                            }
                        } catch (NumberFormatException e) {
                            MyLog.logThrowable(e);
                        }
                    }
                }
            }

            // The store is cleared only after a successful post, so if the post fails the counts
            // are kept. The timestamp only moves when something was sent.
            if (NetworkUtils3.isNetworkAvailable(GlobalData.getApplication()) && map2.size() > 0) {
                // For example, stored a#sendTimes=3, a#successTimes=2 and a#ac=x become one
                // content item {summary_times:3, success_times:2, ac:x, key:a}.
                if (pushDataPost(toJson(map2))) {
                    // clear
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear().commit();
                }
                // Set after every attempt that had data, including a failed post. After a failure
                // the next automatic attempt therefore waits another 30 minutes.
                mLastUploadToServerTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * The '#' joins key and field name. uploadToServer splits on it and matches these exact field
     * names.
     */
    private String getSendTimesKey(String key) {
        return key + "#sendTimes";
    }

    private String getSuccessTimesKey(String key) {
        return key + "#successTimes";
    }

    private String getDelayCountKey(String key) {
        return key + "#delayCount";
    }

    private String getDelayTimeKey(String key) {
        return key + "#delayTime";
    }

    private String getAcKey(String key) {
        return key + "#ac";
    }

    /**
     * Adds each positive in-memory field to its stored total, leaves stored values for zero fields
     * as they are, and overwrites ac when it is non-empty. Being synchronized like uploadToServer
     * and clearData, a save and an upload do not run at once on this instance.
     */
    final synchronized void saveToSharePreference() {
        MyLog.debug("saveToSharePreference");
        SharedPreferences sp = GlobalData.getApplication().getSharedPreferences(PREF_STATISTIC_NAME, Activity.MODE_PRIVATE);
        // Works on a copy and empties the live map, so the loop below walks a fixed set of
        // entries.
        Map<String, StatisticData> m = new ConcurrentHashMap<>(mDatas);
        mDatas.clear();
        Set<String> keys = m.keySet();
        for (String key : keys) {
            StatisticData statistic = m.get(key);

            if (statistic.sendTimes > 0) {
                // For example, a stored 4 plus 2 pending writes 6.
                int oldT = sp.getInt(getSendTimesKey(key), 0);
                oldT += statistic.sendTimes;
                MyLog.debug("saveToSharePreference key=" + key + ",sendTimes=" + oldT);
                sp.edit().putInt(getSendTimesKey(key), oldT).commit();
            }
            if (statistic.successTimes > 0) {
                int oldT = sp.getInt(getSuccessTimesKey(key), 0);
                oldT += statistic.successTimes;
                MyLog.debug("saveToSharePreference key=" + key + ",successTime=" + oldT);
                sp.edit().putInt(getSuccessTimesKey(key), oldT).commit();
            }
            if (statistic.delayCount > 0) {
                int oldT = sp.getInt(getDelayCountKey(key), 0);
                oldT += statistic.delayCount;
                MyLog.debug("saveToSharePreference key=" + key + ",delayCount=" + oldT);
                sp.edit().putInt(getDelayCountKey(key), oldT).commit();
            }
            if (statistic.delayTime > 0) {
                long oldT = sp.getLong(getDelayTimeKey(key), 0);
                oldT += statistic.delayTime;
                MyLog.debug("saveToSharePreference key=" + key + ",delayTime=" + oldT);
                sp.edit().putLong(getDelayTimeKey(key), oldT).commit();
            }

            if (!TextUtils.isEmpty(statistic.ac)) {
                sp.edit().putString(getAcKey(key), statistic.ac).commit();
            }
        }

        // Runs after the writes, so an upload started here includes the counts just saved.
        if (System.currentTimeMillis() - mLastUploadToServerTime >= HOST_STAT_DELAY) {
            uploadToServer();
        }
    }

    /**
     * Sends the JSON Base64-encoded as the "data" form field; an empty string sends nothing. The
     * data is not retried.
     */
    private boolean pushDataPost(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            List<NameValuePair> params = new ArrayList<>();
            // getBytes uses the platform default charset.
            byte[] chars = Base64Codec.encodeBytes(jsonData.getBytes());
            String data = new String(chars);
            MyLog.debugWithTag("StatisticUtils data", "decodeData=" + new String(Base64Codec.decodeString(data)));
            params.add(new BasicNameValuePair("data", data));
            String ret = NetworkUtils3.doHttpPost(GlobalData.getApplication(), "https://data.example/p.do?data=", params);
            MyLog.verbose("StatisticUtils pushDataPost ret=" + ret);
            // Success means only that a response came back; any non-null response body counts.
            return ret != null;
        }
        return false;
    }

    public String getVoipId() {
        // Concatenating with "" turns the uid into a string.
        return UserInfoManager2.getInstance().getUid() + "";
    }

    public String getAndroidVersion() {
        // The OS release prefixed with "and-".
        return "and-" + Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        return AppVersion.getVersionName(GlobalData.getApplication());
    }

    public int getAppId() {
        return Global.getClientAppInfo().getAppId();
    }

    /**
     * Builds a top-level object with vuid, os, app_version and appid, plus a "content" array with
     * one object per entry of m and that entry's key added. On a JSONException the fields put so
     * far are still returned.
     */
    public String toJson(Map<String, StatisticData> m) {
        JSONObject response = new JSONObject();
        try {
            response.put("vuid", getVoipId());
            response.put("os", getAndroidVersion());
            response.put("app_version", getAppVersion());
            response.put("appid", getAppId());

            if (mDatas != null) {
                JSONArray datas = new JSONArray();
                Set<Map.Entry<String, StatisticData>> set = m.entrySet();
                Iterator<Map.Entry<String, StatisticData>> it = set.iterator();
                for (; it.hasNext(); ) {
                    Map.Entry<String, StatisticData> entry = it.next();
                    JSONObject d = entry.getValue().toJson();
                    d.put("key", entry.getKey());
                    datas.put(d);
                }
                response.put("content", datas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * Counters for one key. toJson leaves out zero or empty fields, so a key with only sends
     * produces just summary_times and ac.
     */
    class StatisticData {
        public int sendTimes;
        public int successTimes;
        public long delayTime;
        public int delayCount;
        public String ac;

        public JSONObject toJson() {
            JSONObject response = new JSONObject();
            try {
                if (sendTimes > 0) {
                    response.put("summary_times", sendTimes);
                }
                if (successTimes > 0) {
                    response.put("success_times", successTimes);
                }
                if (delayTime > 0) {
                    response.put("delay_time", delayTime);
                }
                if (delayCount > 0) {
                    response.put("delay_count", delayCount);
                }

                if (!TextUtils.isEmpty(ac)) {
                    response.put("ac", ac);
                }
            } catch (JSONException e) {
                MyLog.logThrowable(e);
            }
            return response;
        }
    }

    /**
     * Sends a single event only when the network is up: a trace with zero timing, plus a count of
     * 1 named ac + "_" + code (ac "x" with code 3 gives "x_3"). Any Throwable is printed and
     * swallowed.
     */
    public static void addToMiLinkMonitor(String ac, int code) {
        try {
            if (NetworkUtils3.isNetworkAvailable(GlobalData.getApplication())) {
                MiLinkMonitor.getInstance().trace("call_factor", "", 0,
                        ac, code, 0L, 0L, 0, 0, 0,
                        UserInfoManager2.getInstance().getUid() + "");

                ProtoRequestSender.sendCount(null, ac + "_" + code, 1L);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same as the two-argument form, but sendTime and delayTime are passed into the trace.
     */
    public static void addToMiLinkMonitor(String ac, int code, long sendTime, long delayTime) {
        try {
            if (NetworkUtils3.isNetworkAvailable(GlobalData.getApplication())) {
                MiLinkMonitor.getInstance().trace("call_factor", "", 0, ac, code, sendTime,
                        delayTime, 0, 0, 0,
                        UserInfoManager2.getInstance().getUid() + "");

                ProtoRequestSender.sendCount(null, ac + "_" + code, 1L);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
