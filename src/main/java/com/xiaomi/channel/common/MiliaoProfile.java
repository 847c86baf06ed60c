/*
 * Collects HTTP request outcomes per key and, a minute after recording starts, sends them as one
 * statistics report. addRecord appends to a synchronized map and calls fireHostEvent, which keeps
 * at most one timer task pending; that task builds the report with generateRecordStats, clears the
 * map and, with probability percent, posts each report as Base64-encoded JSON. Location and
 * network fields come from a Fallback fetched once through HostManager. init must run before
 * getInstance, which otherwise throws.
 */
package com.xiaomi.channel.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.utils.channel.MLBuildSettings;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.common.logger.thrift.mfs.HostInfo;
import com.xiaomi.common.logger.thrift.mfs.HttpApi;
import com.xiaomi.common.logger.thrift.mfs.LandNodeInfo;
import com.xiaomi.common.logger.thrift.mfs.Location;
import com.xiaomi.network.Base64Coder;
import com.xiaomi.network.Fallback;
import com.xiaomi.network.HostManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.thrift.TException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiliaoProfile {

    /**
     * 60 * 1000 ms, so records gather for one minute before a batch is built.
     */
    private static final int HOST_STAT_DELAY = 60 * 1000;

    static final String KEY_CLIENT = "client";
    static final String KEY_AC = "ac";
    static final String KEY_CURPAGEID = "curpageid";

    /**
     * Endpoint receiving the ac, client and data form pairs built in uploadRecordData.
     */
    static final String UPLOAD_URL = "https://data.example/po.gif?";

    /**
     * The application context is stored, not the one passed in, since the singleton lives for the
     * whole process.
     */
    private Context sAppContext;
    private static MiliaoProfile sInstance;
    /* 按key记录的请求结果。 */
    private Map<String, List<HttpRecordData>> recordData;
    /**
     * Filled by the first non-null lookup and returned for every later call, whatever host is then
     * asked for.
     */
    private Fallback mFallback;
    
    /**
     * Sampling rate for uploads: 1.0 in debug builds or that channel, otherwise 0.15, i.e.
     * nextInt(10000) < 1500, about 15% of batches.
     */
    final float percent = MLBuildSettings.IsDebugBuild || MLBuildSettings.isXiaoMiChannel ? 1.0f : 0.15f;
    private final Random mRandomGenerator = new Random();
    
    /**
     * A Timer runs all its tasks on one background thread, one at a time.
     */
    private Timer mTimer = new Timer("Upload MiliaoProfile Timer");
    /**
     * Guarded by this object's monitor; true from scheduling until the task's last step.
     */
    boolean mTaskPending = false;

    /**
     * Private, so the only instance comes from init.
     */
    private MiliaoProfile(Context context) {
        sAppContext = context.getApplicationContext();
        recordData = Collections.synchronizedMap(new HashMap<String, List<HttpRecordData>>());
    }

    public static synchronized MiliaoProfile getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("the miliao profile is not initialized yet.");
        }
        return sInstance;
    }

    /**
     * Only the first call creates the instance; later contexts are ignored.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new MiliaoProfile(context);
        }
    }

    /**
     * 根据域名（host）得到其Fallback，首次获取后缓存。
     * 
     * @param host
     * @return 域名所对应的Fallback，若无则为空
     */
    private Fallback getFallbacksByHost(String host) {

        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("the host is empty");
        }

        // A null result is not cached, so the lookup is retried on the next call.
        if (mFallback == null) {
            mFallback = HostManager.getInstance().getFallbacksByHost(host);
        }
        return mFallback;
    }

    /**
     * Returns null when there are no records or no Fallback; otherwise a list holding one
     * MLHttpApi with one HostInfo and one LandNodeInfo per non-empty key. Callers hold the
     * recordData lock, since iterating a synchronized map's keySet needs the map's own lock.
     */
    private List<MLHttpApi> generateRecordStats() {

        if (recordData.isEmpty()) {
            return null;
        }

        // Besides the check, this fills mFallback, which the fields below read.
        if (getFallbacksByHost("f3.stat.example") == null) {
            return null;
        }

        Set<String> keys = recordData.keySet();
        if (keys == null || keys.isEmpty()){
            return null;
        }

        List<MLHttpApi> httpApis = new ArrayList<MLHttpApi>();
        MLHttpApi httpApi = new MLHttpApi();
        httpApi.setCategory("httpapi");

        String uuid;
        // Without an account the report carries uuid "0".
        if (XiaoMiJID.hasAccount(sAppContext)) {
            uuid = XiaoMiJID.getInstance().getUUID();
        } else {
            uuid = "0";
        }

        httpApi.setUuid(uuid);
        // Carries the app's version name, as returned by getPackageName.
        httpApi.setVersion(getPackageName());
        httpApi.setClient_ip(mFallback.ip);
        httpApi.setNetwork(processNetwork(mFallback.networkLabel));
        Location location = new Location();
        location.setCity(mFallback.city);
        location.setContry(mFallback.country);
        location.setProvince(mFallback.province);
        location.setIsp(mFallback.isp);
        httpApi.setLocation(location);
        HostInfo hostinfo = new HostInfo();
        hostinfo.setHost("miliao_profile");

        List<LandNodeInfo> landNodeInfos = new ArrayList<LandNodeInfo>();
        for (String key : keys) {
            // The synchronized list is copied, so the loop runs on a snapshot.
            List<HttpRecordData> recordList = new ArrayList<HttpRecordData>(recordData.get(key));

            if (!recordList.isEmpty()) {
                LandNodeInfo info1 = new LandNodeInfo();
                long durationSum = 0;
                int falseTimes = 0;
                int trueTimes = 0;
                // Only successes add to the duration: (true,100), (false,50), (true,300) give
                // success 2, failed 1, duration 400.
                for (HttpRecordData record : recordList) {
                    if (record.result) {
                        durationSum += record.duration;
                        trueTimes++;
                    } else {
                        falseTimes++;
                    }
                }
                // The record key goes into the ip field; size is always 0.
                info1.setIp(key);
                info1.setSuccess_count(trueTimes);
                info1.setFailed_count(falseTimes);
                info1.setDuration(durationSum);
                info1.setSize(0);
                landNodeInfos.add(info1);
            }
        }
        hostinfo.setLand_node_info(landNodeInfos);
        httpApi.addToHost_info(hostinfo);
        httpApis.add(httpApi);

        return httpApis;
    }

    /**
     * Returns the package's version name, or "0" when it is null or the lookup throws.
     */
    private String getPackageName() {
        try {
            PackageInfo info = sAppContext.getPackageManager().getPackageInfo(
                    sAppContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (info != null) {
                return info.versionName;
            }
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * Empty labels become "unknown" and any label starting with "WIFI", e.g. "WIFI-home", becomes
     * "WIFI"; others pass through.
     */
    private String processNetwork(String networkLabel) {
        if (TextUtils.isEmpty(networkLabel)) {
            networkLabel = "unknown";
        } else if (networkLabel.startsWith("WIFI")) {
            networkLabel = "WIFI";
        }
        return networkLabel;
    }

    public void addRecord(String ip, boolean result, long duration) {

        // Locking the map makes the get, create and put one step, so two callers with a new key
        // share a single list.
        synchronized (recordData) {
            List<HttpRecordData> durationList = recordData.get(ip);
            // An absent key, or a key present with a null list, gets a new synchronized list.
            if (durationList == null) {
                durationList = Collections
                        .synchronizedList(new ArrayList<HttpRecordData>());
                recordData.put(ip, durationList);
            }
            durationList.add(new HttpRecordData(result, duration));
        }
        // Called after the map lock is released; it takes this object's lock instead.
        fireHostEvent();
    }

    public void clearRecords() {
        recordData.clear();
    }

    public synchronized void fireHostEvent() {

        // While a task is pending, new records join its batch instead of scheduling another.
        if (!mTaskPending) {
            mTaskPending = true;
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    // Without a network nothing is built or cleared, so the records wait for the
                    // next scheduled task.
                    if (Network.hasNetwork(sAppContext)) {
                        List<MLHttpApi> httpApis;
                        // Building and clearing under the map lock means a record added meanwhile
                        // lands wholly before or after the clear.
                        synchronized (recordData) {
                            httpApis = generateRecordStats();
                            // Records are cleared even when sampling skips the upload, so each
                            // batch is sent at most once.
                            clearRecords();
                        }
                        if (httpApis != null) {
                            try {
                                if (httpApis.size() > 0) {
                                    // Upload is decided per batch, so skipped batches are lost,
                                    // not retried.
                                    if (mRandomGenerator.nextInt(10000) < percent * 10000) {
                                        uploadHostStat(httpApis);
                                    }
                                }
                            } catch (TException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reset under this object's lock, so the next addRecord schedules a fresh
                    // task.
                    synchronized (MiliaoProfile.this) {
                        mTaskPending = false;
                    }
                }
            }, HOST_STAT_DELAY);
        }
    }

    /**
     * One POST per MLHttpApi; its JSON bytes are Base64-encoded into the data field.
     */
    private void uploadHostStat(List<MLHttpApi> httpApis) throws TException {
        for (MLHttpApi api : httpApis) {
            String stat = new String(Base64Coder.encode(api.toJson().getBytes()));
            uploadRecordData("miliao_profile_data", stat);
        }
    }

    /**
     * Posts the ac, client and data pairs as a form to UPLOAD_URL.
     */
    private static void uploadRecordData(String key, String data) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair(KEY_AC, "ml_access"));
        pairs.add(new BasicNameValuePair(KEY_CLIENT, key));
        pairs.add(new BasicNameValuePair("data", data));
        try {
            // The log line also shows the decoded data beside the encoded form.
            MyLog.v("uploadRecordData key=" + key + ",data=" + data + ",decodeData="
                    + new String(Base64.decode(data, Base64.DEFAULT)));
            Network.doHttpPost(GlobalData.app(), UPLOAD_URL, pairs);
        } catch (IOException e) {
            // IOException is logged only; the data is not resent.
            MyLog.e(e);
        }
    }

    /**
     * Serializes the thrift HttpApi to JSON by hand, writing only uuid, network, version,
     * client_ip and host_info, so category and location are not sent.
     */
    static class MLHttpApi extends HttpApi {

        // version
        private static final long serialVersionUID = -4744777527887873663L;

        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so null fields are left out of
                // the JSON.
                obj.put("uuid", getUuid() == null ? null : getUuid());
                obj.put("network", getNetwork() == null ? null : getNetwork());
                obj.put("version", getVersion() == null ? null : getVersion());
                obj.put("client_ip", getClient_ip() == null ? null : getClient_ip());
                Set<HostInfo> hostSet = getHost_info();
                if (hostSet != null) {
                    JSONArray hostArray = new JSONArray();
                    for (HostInfo host : hostSet) {
                        // Hosts without land nodes are skipped; each other host becomes an object
                        // holding only the landNodeInfo array, without its host name.
                        if (host.getLand_node_info() != null && host.getLand_node_info().size() > 0) {
                            JSONObject landNodeObj = new JSONObject();
                            JSONArray landNodeArray = new JSONArray();
                            for (LandNodeInfo lni : host.getLand_node_info()) {
                                JSONObject lniObj = new JSONObject();
                                lniObj.put("key", lni.getIp());
                                lniObj.put("failed_count", lni.getFailed_count());
                                lniObj.put("success_count", lni.getSuccess_count());
                                lniObj.put("duration", lni.getDuration());
                                lniObj.put("size", lni.getSize());
                                landNodeArray.put(lniObj);
                            }
                            landNodeObj.put("landNodeInfo", landNodeArray);
                            hostArray.put(landNodeObj);
                        }
                    }
                    obj.put("host_info", hostArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    /**
     * One request outcome: whether it succeeded and its duration, which counts toward the total
     * only on success.
     */
    class HttpRecordData {

        public boolean result;
        public long duration;

        public HttpRecordData(boolean result, long duration) {
            this.result = result;
            this.duration = duration;
        }
    }

}
