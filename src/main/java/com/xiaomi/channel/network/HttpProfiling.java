/*
 * Collects per-endpoint HTTP timing and failure counts in memory and turns aged entries into a
 * JSON report. Each finished request goes to recordHttpAccess. It files the request into a bucket
 * in the download or upload list, keyed by server, network kind and current ISP string.
 * generatePerfString later drains buckets whose first call is at least ten minutes old and
 * serializes each one through convertPerfDataToJSONObj. The two static lists are shared state, and
 * every access to a list synchronizes on that list.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.network.HostManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpProfiling {
    /**
     * Failure kinds index into PerfData.failCountByType, so they must stay within 0 to 2.
     */
    public static final int FAILED_TYPE_SOCKET_TO = 1;
    public static final int FAILED_TYPE_CONN_RESET = 0;
    public static final int FAILED_TYPE_CONN_REFUSED = 2;
    
    /**
     * Selects which of the two static lists recordHttpAccess writes to; any other value makes it
     * return without recording.
     */
    public static final int HTTP_TYPE_DOWNLOAD = 0;
    public static final int HTTP_TYPE_UPLOAD = 1;
    
    /**
     * Formats speed with two decimals, for example 1234.5 becomes 1234.50.
     */
    private static DecimalFormat sFnum = new DecimalFormat("##0.00");
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    /**
     * One aggregation bucket. ispKey and callTime identify it, segments hold the intervals of
     * successful requests, size sums their bytes, and count includes failures as well.
     */
    private static class PerfData {
        String ispKey;
        long callTime;
        ArrayList<Pair<Long, Long>> segments;
        long size;
        int count;
        int failCount;
        int[] failCountByType;
        
        public PerfData() {
            segments = new ArrayList<Pair<Long, Long>>();
            // Sized to the three FAILED_TYPE values.
            failCountByType = new int[3];
        }
        
        // Total time covered by the union of all (start, end) segments.
        public long getDuration() {
            Pair<Long, Long>[] sorted = new Pair[segments.size()];
            segments.toArray(sorted);
            // Sorting by start and then by end lets the merge below finish in a single pass.
            Arrays.sort(sorted, new Comparator<Pair<Long, Long>>() {
                @Override
                public int compare(Pair<Long, Long> lhs, Pair<Long, Long> rhs) {
                    return lhs.first != rhs.first ? compare(lhs.first, rhs.first) : compare(lhs.second, rhs.second);
                }
                
                private int compare(long lhs, long rhs) {
                    return lhs == rhs ? 0 : lhs > rhs ? 1 : -1;
                }
            });
            
            // Keeps one open run from start to end, and a segment that begins after end closes the
            // run and adds its length. Example: (10,20), (15,30), (40,50) merges into a run of 20
            // plus a final run of 10, total 30.
            long duration = 0;
            long start = 0;
            long end = 0;
            for (Pair<Long, Long> pair : sorted) {
                if (pair.first > end) {
                    duration += end - start;
                    start = pair.first;
                    end = pair.second;
                } else if (end > pair.second) {
                    continue;
                } else {
                    end = pair.second;
                }
            }
            
            // The last open run is counted only here.
            return duration + end - start;
        }
    }
    
    /**
     * Each access below holds this list's monitor.
     */
    private static ArrayList<PerfData> sDownloadPerf = new ArrayList<PerfData>();
    private static ArrayList<PerfData> sUploadPerf = new ArrayList<PerfData>();
    
    public static void recordHttpAccess(int type, String server, long size, long startTime, long endTime, boolean success, int failType) {
        // Calls with no network, an empty server or a non-positive interval are dropped, so every
        // stored segment is longer than zero.
        if (!Network.hasNetwork(GlobalData.app()) || TextUtils.isEmpty(server) || startTime >= endTime) {
            return;
        }
        
        ArrayList<PerfData> perfList;
        switch (type) {
        case HTTP_TYPE_DOWNLOAD:
            perfList = sDownloadPerf;
            break;
        case HTTP_TYPE_UPLOAD:
            perfList = sUploadPerf;
            break;
        default:
            return;
        }
        
        // 1 = wifi, 2 = mobile
        int networkType = Network.isWIFIConnected(GlobalData.app()) 
                ? 1 : 2;
        // Without an ISP string no key can be built, so the call is dropped.
        String ispInfo = HostManager.getInstance().getCurrentISP();
        if (TextUtils.isEmpty(ispInfo)) {
            return;
        }
        // Key is server_networkType_ispInfo. convertPerfDataToJSONObj later splits it on
        // underscores and needs exactly seven pieces.
        String ispKey = new StringBuilder().append(server).append('_').append(networkType).append('_').append(ispInfo).toString();
        synchronized (perfList) {
            boolean append = false;
            for (PerfData perf : perfList) {
                // Joins the first bucket that has the same key and was opened less than 600000 ms
                // (ten minutes) before this call's start. Otherwise a new bucket is created below.
                if (perf.ispKey.equals(ispKey) && startTime - perf.callTime < 600000L) {
                    if (success) {
                        perf.segments.add(new Pair<Long, Long>(startTime, endTime));
                        perf.size += size;
                    } else {
                        ++perf.failCount;
                        // An out-of-range fail type still counts in failCount but not in any
                        // per-type slot.
                        if (failType >= 0 && failType <= 2) {
                            ++perf.failCountByType[failType];
                        }
                    }
                    ++perf.count;
                    append = true;
                    break;
                }
            }
            // A new bucket's callTime is this call's start, which fixes its ten-minute window.
            if (!append) {
                PerfData perf = new PerfData();
                perf.ispKey = ispKey;
                perf.callTime = startTime;
                if (success) {
                    perf.segments.add(new Pair<Long, Long>(startTime, endTime));
                    perf.size = size;
                } else {
                    perf.failCount = 1;
                    if (failType >= 0 && failType <= 2) {
                        perf.failCountByType[failType] = 1;
                    }
                }
                perf.count = 1;
                perfList.add(perf);
            }
        }
    }
    
    /**
     * Returns a JSON array string of every bucket at least ten minutes old and removes those
     * buckets from both lists. It returns null when none qualify or the package is not one of the
     * three handled below.
     */
    public static String generatePerfString() {
        JSONArray result = new JSONArray();
        String appName = GlobalData.app().getPackageName();
        if (appName.equals("com.xiaomi.channel")) {
            appName = "ml";
        } else if (appName.equals("com.xiaomi.topic")) {
            appName = "mb";
        } else if (appName.equals("com.xiaomi.padchannel")) {
            appName = "ml_pad";
        } else{
            MyLog.e("unsupport application, return");
            return null;
        }
        
        String ret = null;
        try {
            long curTimestamp = System.currentTimeMillis();
            int i = 0;
            synchronized (sDownloadPerf) {
                // Loops over a copy so that removing from the live list does not disturb
                // iteration. i tracks the live index and rises only when an entry stays, so
                // remove(i) removes the entry just read.
                ArrayList<PerfData> copy = new ArrayList<PerfData>(sDownloadPerf);
                for (PerfData perf : copy) {
                    if (curTimestamp - perf.callTime >= 600000L) {
                        JSONObject json = new JSONObject();
                        json.put("app", appName);
                        json.put("os", "a");
                        json.put("t", "download");
                        json.put("v", CommonUtils.getCurrentVersionCode(GlobalData.app()));
                        try {
                            convertPerfDataToJSONObj(perf, json);
                            result.put(json);
                        } catch (JSONException e) {
                            MyLog.e(e);
                        }
                        sDownloadPerf.remove(i);
                    } else {
                        ++i;
                    }
                }
            }
            synchronized (sUploadPerf) {
                ArrayList<PerfData> copy = new ArrayList<PerfData>(sUploadPerf);
                i = 0;
                for (PerfData perf : copy) {
                    if (curTimestamp - perf.callTime >= 600000L) {
                        JSONObject json = new JSONObject();
                        json.put("app", appName);
                        json.put("os", "a");
                        json.put("t", "upload");
                        json.put("v", CommonUtils.getCurrentVersionCode(GlobalData.app()));
                        try {
                            convertPerfDataToJSONObj(perf, json);
                            result.put(json);
                        } catch (JSONException e) {
                            MyLog.e(e);
                        }
                        sUploadPerf.remove(i);
                    } else {
                        ++i;
                    }
                }
            }
            // An empty array yields null.
            ret = result.length()<=0?null:result.toString();
        }catch (JSONException ex) {
            MyLog.e(ex);
        }
        return ret;
    }
    
    /**
     * Fills json from the key fields and the counters. Each per-type failure key appears only when
     * its count is positive.
     */
    private static void convertPerfDataToJSONObj(PerfData perf, JSONObject json) throws JSONException {
        // A key with any other field count throws; that record is dropped from the report.
        String[] fields = perf.ispKey.split("_");
        if (fields.length != 7) {
            throw new JSONException("the isp data is invalid");
        }
        int networkType = Integer.valueOf(fields[1]);
        // Type 1 is reported as wifi and anything else as GPRS.
        if(networkType==1){
            json.put("net", "wifi");
        }else{
            json.put("net", "GPRS");
        }
        json.put("server", fields[0]);
        json.put("isp", fields[2]);
        json.put("province", fields[3]);
        json.put("city", fields[4]);
        json.put("country", fields[5]);
        json.put("client", fields[6]);
        json.put("count", perf.count);
        json.put("fail_count", perf.failCount);
        if (perf.failCountByType[FAILED_TYPE_CONN_RESET] > 0) {
            json.put("reset", perf.failCountByType[FAILED_TYPE_CONN_RESET]);
        }
        if (perf.failCountByType[FAILED_TYPE_SOCKET_TO] > 0) {
            json.put("timeout", perf.failCountByType[FAILED_TYPE_SOCKET_TO]);
        }
        if (perf.failCountByType[FAILED_TYPE_CONN_REFUSED] > 0) {
            json.put("refused", perf.failCountByType[FAILED_TYPE_CONN_REFUSED]);
        }
        // dt is the bucket's first call time.
        String dt = sDateFormat.format(perf.callTime);
        json.put("dt", dt);
        
        float speed = 0;
        // Bytes per second, computed as size divided by merged milliseconds, times 1000. Example:
        // 50000 bytes over 200 ms gives 250000.00. size changes only on success, so when it is
        // positive there is at least one segment and the duration is above zero.
        if (perf.size > 0) {
            speed = (float) perf.size / perf.getDuration() * 1000;
        }
        String speedString = sFnum.format(speed);
        json.put("speed", speedString);
    }
}
