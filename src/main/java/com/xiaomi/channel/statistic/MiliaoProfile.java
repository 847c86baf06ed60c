/*
 * Gathers per-protocol request outcomes and uploads a sampled summary at most once per 60-second
 * window. addRecord appends a result and duration under a protocol key in a synchronized map and
 * calls fireHostEvent, which schedules one timer task if none is pending. When the task runs with
 * a network available, it builds one record from all entries plus client details from a host
 * fallback, clears the map, and by sampling posts the Base64-encoded JSON. init must run before
 * getInstance, and the instance keeps the application context.
 */
package com.xiaomi.channel.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.common.logger.thrift.mfs.HostInfo;
import com.xiaomi.common.logger.thrift.mfs.HttpApi;
import com.xiaomi.common.logger.thrift.mfs.LandNodeInfo;
import com.xiaomi.common.logger.thrift.mfs.Location;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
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

    private static MiliaoProfile sInstance = null;

    private final static int HOST_STAT_DELAY = 60 * 1000; //上传打点信息的间隔：60s

    private Context sAppContext;

    private Map<String, List<HttpRecordData>> recordData;

    private Fallback mFallback;

    /**
     * Sampling rate for uploads: every pass on debug or channel builds, otherwise about 15
     * percent.
     */
    final float percent = (MLBuildSettings.IsDebugBuild || MLBuildSettings.isXiaoMiChannel) ? 1.0f : 0.15f; //上传HttpStat的采样率

    private final Random mRandomGenerator = new Random();

    /**
     * One timer thread, so scheduled upload tasks run one at a time.
     */
    private Timer mTimer = new Timer("Upload MiliaoProfile Timer");

    /**
     * Read and written only while holding this instance's lock.
     */
    boolean mTaskPending = false;

    private MiliaoProfile(Context context) {
        // Holds the application context rather than the passed-in one.
        sAppContext = context.getApplicationContext();
        recordData = Collections.synchronizedMap(new HashMap<String, List<HttpRecordData>>());
    }

    public synchronized static MiliaoProfile getInstance() {
        if (null == sInstance) {
            // Calling getInstance before init fails here.
            throw new IllegalStateException("the miliao profile is not initialized yet.");
        }
        return sInstance;
    }

    public synchronized static void init(Context context) {
        // Later init calls are ignored and the first context is kept.
        if (null == sInstance) {
            sInstance = new MiliaoProfile(context);
        }
    }

    /**
     * The first non-null lookup is cached in mFallback and returned for any host afterwards; a
     * null lookup is retried on the next call.
     */
    private Fallback getFallbacksByHost(String host) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("the host is empty");
        } else {
            if (mFallback == null) {
                mFallback = HostManager.getInstance().getFallbacksByHost(host);
            }
        }
        return mFallback;
    }

    static final String KEY_AC = "ac";
    static final String KEY_CLIENT = "client";
    final static String UPLOAD_URL = "https://data.stat.example/po.gif?";
    final static String KEY_CURPAGEID = "curpageid";


    private List<MLHttpApi> generateRecordStats() {

        if (recordData.isEmpty()) {
            return null;
        }

        // Without a fallback no summary is built, and the caller still clears the records of this
        // pass.
        Fallback fallBack = getFallbacksByHost("f3.stat.example");

        if (null == fallBack) {
            return null;
        }

        Set<String> protocolSet = recordData.keySet();
        if (protocolSet == null || protocolSet.isEmpty()) {
            return null;
        }

        List<MLHttpApi> list = new ArrayList<MLHttpApi>();
        // All protocols go into one record holding one host entry, so the list returned has a
        // single element.
        MLHttpApi httpStat = new MLHttpApi();

        httpStat.setCategory("httpapi");
        // Uses "0" as the id when no account exists.
        String uuid = (MLAccount.hasAccount()) ? MLAccount.getInstance().getUUID() : "0";
        httpStat.setUuid(uuid);
        String version = getPackageName();
        httpStat.setVersion(version);
        if (mFallback != null) {
            httpStat.setClient_ip(mFallback.ip);
            String network = processNetwork(mFallback.networkLabel);
            httpStat.setNetwork(network);

            Location location = new Location();
            location.setCity(mFallback.city);
            location.setContry(mFallback.country);
            location.setProvince(mFallback.province);
            location.setIsp(mFallback.isp);

            httpStat.setLocation(location);
        }

        HostInfo hostinfo = new HostInfo();
        hostinfo.setHost("miliao_profile");

        List<LandNodeInfo> landNodeInfos = new ArrayList<>();

        for (String protocol : protocolSet) {
            // Copies the protocol's list before counting.
            List<HttpRecordData> protocolRecordList = new ArrayList<>(
                    recordData.get(protocol));
            if (protocolRecordList.isEmpty()) {
                continue;
            }

            LandNodeInfo landNode = new LandNodeInfo();

            int successCount = 0;
            int failedCount = 0;
            long totalDuration = 0;
            // Example: records (true,100), (false,50), (true,300) give 2 successes, 1 failure and
            // duration 400; failed durations are not summed.
            for (HttpRecordData record : protocolRecordList) {
                if (record.result) {
                    totalDuration += record.duration;
                    successCount++;
                } else {
                    failedCount++;
                }
            }
            // The protocol string goes in the ip field, which toJson writes under the name "key".
            landNode.setIp(protocol);
            landNode.setSuccess_count(successCount);
            landNode.setFailed_count(failedCount);
            landNode.setDuration(totalDuration);
            // Size is always written as 0.
            landNode.setSize(0);

            landNodeInfos.add(landNode);
        }
        hostinfo.setLand_node_info(landNodeInfos);

        httpStat.addToHost_info(hostinfo);
        list.add(httpStat);

        return list;
    }

    static class MLHttpApi extends HttpApi {
        private static final long serialVersionUID = -4744777527887873663L;

        /**
         * Writes uuid, network, version, client ip and host entries by hand; category and location
         * are not included, and host entries without land nodes are skipped.
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so absent fields are left out
                // of the JSON.
                json.put("uuid", getUuid() == null ? null : getUuid());
                json.put("network", getNetwork() == null ? null : getNetwork());
                json.put("version", getVersion() == null ? null : getVersion());
                json.put("client_ip", getClient_ip() == null ? null : getClient_ip());
                Set<HostInfo> hostInfo = getHost_info();
                if (hostInfo != null) {
                    JSONArray hostInfosJSONArr = new JSONArray();
                    for (HostInfo hi : hostInfo) {
                        if (hi.getLand_node_info() == null || hi.getLand_node_info().size() <= 0) {
                            continue;
                        }

                        JSONObject hiJson = new JSONObject();
                        JSONArray landNodeJSONArr = new JSONArray();
                        for (LandNodeInfo lni : hi.getLand_node_info()) {
                            JSONObject lniJson = new JSONObject();
                            lniJson.put("key", lni.getIp());
                            lniJson.put("failed_count", lni.getFailed_count());
                            lniJson.put("success_count", lni.getSuccess_count());
                            lniJson.put("duration", lni.getDuration());
                            lniJson.put("size", lni.getSize());
                            landNodeJSONArr.put(lniJson);
                        }
                        hiJson.put("landNodeInfo", landNodeJSONArr);

                        hostInfosJSONArr.put(hiJson);
                    }
                    json.put("host_info", hostInfosJSONArr);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return json.toString();
        }
    }

    /**
     * Returns the version name, or "0" when the package info is null or the lookup throws.
     */
    private String getPackageName() {
        try {
            PackageInfo pi = sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pi != null) {
                return pi.versionName;
            }
            return "0";
        } catch (Exception e) {
            return "0";
        }
    }

    private String processNetwork(String networkLabel) {
        String processedNetwork = null;
        // Empty labels become "unknown" and any label starting with "WIFI" collapses to "WIFI";
        // others pass through.
        if (TextUtils.isEmpty(networkLabel)) {
            processedNetwork = "unknown";
        } else if (networkLabel.startsWith("WIFI")) {
            processedNetwork = "WIFI";
        } else {
            processedNetwork = networkLabel;
        }
        return processedNetwork;
    }

    public void addRecord(String protocol, boolean result, long duration) {
        // Also counts the outcome with the statistics library, with suffix "_0" for success and
        // "_-1" for failure.
        MiStatInterface.recordCalculateEvent(null, protocol + "_" + (result ? 0 : -1), 1);
        // Locks the map so the check and put are atomic and cannot interleave with the timer's
        // build-and-clear.
        synchronized (recordData) {
            List<HttpRecordData> protocols = recordData.get(protocol);
            // A missing key or a key mapped to null gets a new list stored in its place.
            if (protocols == null) {
                protocols = Collections.synchronizedList(new ArrayList<HttpRecordData>());
                recordData.put(protocol, protocols);
            }
            protocols.add(new HttpRecordData(result, duration));
        }
        fireHostEvent();
    }

    class HttpRecordData {
        public boolean result;
        public long duration;

        public HttpRecordData(boolean result, long duration) {
            this.result = result;
            this.duration = duration;
        }
    }

    public void clearRecords() {
        recordData.clear();
    }

    /**
     * The first record after an upload schedules the task; records added during the next 60
     * seconds only join the batch.
     */
    public synchronized void fireHostEvent() {
        if (!mTaskPending) {
            mTaskPending = true;
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (Network.hasNetwork(sAppContext)) {
                        List<MLHttpApi> list;
                        // Building and clearing under the same lock means no record can arrive
                        // between the two and be lost.
                        synchronized (recordData) {
                            list = generateRecordStats();
                            clearRecords();
                        }
                        if (list != null) {
                            try {
                                // nextInt(10000) gives 0 to 9999; at 0.15 only values below 1500
                                // upload, and at 1.0 every value does.
                                if (list.size() > 0 && mRandomGenerator.nextInt(10000) < percent * 10000) {
                                    uploadHostStat(list);
                                }
                            } catch (TException e) {
                                MyLog.e(e);
                            }
                        }
                    }
                    // Reset on every run, even without a network, in which case the records are
                    // kept and the next addRecord schedules again.
                    synchronized (MiliaoProfile.this) {
                        mTaskPending = false;
                    }
                }
            }, HOST_STAT_DELAY);
        }
    }

    private void uploadHostStat(List<MLHttpApi> list) throws TException {
        for (MLHttpApi hsData : list) {
            // Each record's JSON bytes are Base64-encoded and sent as the data parameter.
            String data = new String(Base64Coder.encode(hsData.toJson().getBytes()));
            uploadRecordData("miliao_profile_data", data);
        }
    }

    /**
     * Posts the ac, client and data parameters; an IOException is only logged, and the records
     * were already cleared before the upload.
     */
    private static void uploadRecordData(String client, String data) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_AC, "ml_access"));
        params.add(new BasicNameValuePair(KEY_CLIENT, client));
        params.add(new BasicNameValuePair("data", data));

        try {
            // The verbose log decodes the payload again to show it in readable form.
            MyLog.v("uploadRecordData key=" + client + ",data=" + data + ",decodeData=" + new String(Base64.decode(data, Base64.DEFAULT)));
            Network.doHttpPost(GlobalData.app(), UPLOAD_URL, params);
        } catch (IOException e) {
            MyLog.e(e);
        }
    }

}
