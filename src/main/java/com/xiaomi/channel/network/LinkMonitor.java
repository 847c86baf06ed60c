/*
 * Collects per-request call logs and forwards them for link statistics. A process-wide singleton
 * is set up by init, which stores the context, sampling freq, vid and client. Until a client is
 * set, trace only queues logs in a thread-safe list. Once one is set, trace sends the current log
 * at once and flushes the queue on the timer thread five seconds later. fireHostEvent schedules a
 * batch send of the queue on the same timer once it holds enough entries, waiting longer off
 * Wi-Fi, and schedules nothing while mTaskPending is set.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.milink.sdk.client.MiLinkClient;
import com.mi.milink.sdk.debug.MiLinkMonitor;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LinkMonitor {

    // 上报服务器的地址
    public static final String SERVER_ADDR = "https://stats.example/c.do";

    public static final String XMX_GET = "iq-get";

    public static final String XMX_CHAT = "xmx-chat";

    public static final String XMX_MUC = "xmx-muc";

    public static final String XMX_VIP = "xmx-vip";

    private static final String TAG = "MiLinkMonitor  ";

    private static final String APP_ID = "10002";

    private static final String TRACE_AC = "ac";

    private static final String TRACE_AC_VALUE = "mlink_cmd";

    /**
     * Upper bound of the random draw in the string-based traceToServer, which compares the draw
     * with UPLOAD_RATIO_MULTIPLE / freq; with the default freq of 10 that threshold is 10000 / 10
     * = 1000.
     */
    public static final int UPLOAD_RATIO_MULTIPLE = 10000;

    private final Random mRandomGenerator = new Random();

    /**
     * A Timer runs all its tasks on one background thread, so the five-second flush in trace and
     * the batch task in fireHostEvent run one after another, never at the same time.
     */
    private Timer mTimer = new Timer("Upload MiliaoApi ErrorInfo");

    /**
     * Set by fireHostEvent before scheduling and cleared by the task after its pass; it is a plain
     * field written from both the caller's thread and the timer thread.
     */
    boolean mTaskPending;

    // 参数的Key

    private static final String PARAM_APP_ID = "appid";

    private static final String PARAM_DEVICE_ID = "did";

    private static final String PARAM_COMMAND = "cmd";

    private static final String PARAM_RET_CODE = "retcode";

    private static final String PARAM_SYSTEM_VERSION = "sversion";

    private static final String PARAM_FREQ = "freq";

    private static final String PARAM_CLIENT_VERSION = "cversion";

    private static final String PARAM_MI_LINK_VERSION = "mversion";

    private static final String PARAM_DEVICE_INFO = "dinfo";

    private static final String PARAM_ISP = "isp";

    private static final String PARAM_APN = "apn";

    private static final String PARAM_WASTE = "waste";

    private static final String PARAM_ACC_IP = "accip";

    private static final String PARAM_ACC_PORT = "port";

    private static final String PARAM_TIME_STAMP = "ts";

    private static final String PARAM_UUID = "vid";

    private static final String PARAM_SUID = "s";

    private static final String PARAM_PACKET_SEQ = "seq";

    private static final String PARAM_REQ_SIZE = "reqsize";

    private static final String PARAM_RSP_SIZE = "rspsize";

    //30分钟上传一次
    private static final int MOBILE_STAT_DELAY = 30 * 60 * 1000;

    //15分钟上传一次
    private static final int WIFI_STAT_DELAY = 15 * 60 * 1000;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LinkMonitor sInstance;

    /**
     * Common key-value pairs copied first into every form post built by the string-based
     * traceToServer.
     */
    Map<String, String> params;


    /**
     * Sampling divisor, default 10, replaced by init.
     */
    int freq = 10;

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so the timer thread can loop while other
     * threads add, and removing entries inside the loop does not throw.
     */
    private CopyOnWriteArrayList<ApiCallLog> recordData = new CopyOnWriteArrayList<ApiCallLog>();

    Context context;

    MiLinkClient milinkClient;

    /**
     * Passed as the last argument with each log forwarded by the nine-argument traceToServer.
     */
    String vid;


    private LinkMonitor() {
    }

    public static LinkMonitor getInstance() {
        if (sInstance == null) {
            synchronized (LinkMonitor.class) {
                if (sInstance == null) {
                    sInstance = new LinkMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Logs can only be sent after this runs with a non-null client; passing null keeps trace in
     * queue-only mode.
     */
    public void init(Context context, int freq, String vid, MiLinkClient milinkClient) {
        this.context = context;
        this.vid = vid;
        this.milinkClient = milinkClient;
        this.freq = freq;
    }

    public void setErrorReportFreq(int freq) {
        if (this.milinkClient != null) {
        }
    }

    /**
     * Returns the active network's extra info, or null when no network is active, the manager is
     * missing, or the lookup throws; both Errors and Exceptions are swallowed.
     */
    public String getApnName(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                info = manager.getActiveNetworkInfo();
            }
        } catch (Error e) {
        } catch (Exception e) {

        }

        if (info == null) {
            return null;
        }
        return info.getExtraInfo();
    }

    public void trace(Context context, final ApiCallLog apiCallLog) {
        if (milinkClient == null) {
            if (recordData == null) {
                recordData = new CopyOnWriteArrayList<ApiCallLog>();
            }
            recordData.add(apiCallLog);
        } else {
            // The current log goes out first, then any older queued logs are flushed.
            traceToServer(apiCallLog.requestIp, apiCallLog.requestPort, apiCallLog.requestApi, apiCallLog.responseCode,
                    apiCallLog.requestTime, apiCallLog.responseTime, apiCallLog.reqSize,
                    apiCallLog.rspSize, apiCallLog.seq);
            if (recordData != null && recordData.size() > 0) {
                // Every call that finds a non-empty queue schedules its own flush; a later flush
                // finds the list already cleared and sends nothing. The lock on the list keeps two
                // flushes from interleaving, and clear empties the whole list after the loop.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (recordData) {
                            for (ApiCallLog cacheApiCallLog : recordData) {
                                traceToServer(cacheApiCallLog.requestIp, cacheApiCallLog.requestPort, cacheApiCallLog.requestApi,
                                        cacheApiCallLog.responseCode, cacheApiCallLog.requestTime, cacheApiCallLog.responseTime, 
                                        cacheApiCallLog.reqSize, cacheApiCallLog.rspSize, cacheApiCallLog.seq);
                            }
                            recordData.clear();
                        }
                    }
                }, 5000);
            }
        }
    }


    /**
     * Needs 30 queued entries on Wi-Fi and waits 15 minutes, otherwise 60 entries and 30 minutes.
     * For example, 45 entries on Wi-Fi schedule a send, while the same 45 on mobile return without
     * scheduling.
     */
    public void fireHostEvent(Context context) {
        if (!mTaskPending) {
            long delayTime = MOBILE_STAT_DELAY;

            if (Network.isWIFIConnected(context)) {
                if (recordData.size() < 30) {
                    return;
                } else {
                    delayTime = WIFI_STAT_DELAY;
                }
            } else {
                if (recordData.size() < 60) {
                    return;
                }
            }

            mTaskPending = true;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // With no network at fire time nothing is sent and the entries stay
                        // queued, yet the flag is still cleared so a later call can schedule
                        // again.
                        if (Network.hasNetwork(context)) {
                            if (recordData != null && recordData.size() > 0) {
                                for (ApiCallLog apiCallLog : recordData) {
                                    boolean result = traceToServer(apiCallLog.requestIp, apiCallLog.requestPort,
                                            apiCallLog.requestApi, apiCallLog.responseCode,
                                            apiCallLog.requestTime, apiCallLog.responseTime, apiCallLog.reqSize,
                                            apiCallLog.rspSize, apiCallLog.seq);
                                    // The nine-argument traceToServer always returns true, so each
                                    // entry sent is removed; remove matches by equals on the live
                                    // list while the loop walks its snapshot.
                                    if (result) {
                                        recordData.remove(apiCallLog);
                                    }
                                }
                            }
                        }
                        // Only reached when no exception is thrown; after an exception the flag
                        // stays set and later calls schedule nothing.
                        mTaskPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, delayTime);
        }
    }

    /**
     * Passes the log fields and vid to the SDK monitor singleton under the tag "mlink_cmd" and
     * reports success whatever happens there.
     */
    private boolean traceToServer(String ip, final int port, String api,
                                  int responseCode, long requestTime, long responseTime,
                                  int reqSize, int rspSize, int seq) {

        MiLinkMonitor.getInstance().trace("mlink_cmd", ip, port, api, responseCode, requestTime, responseTime, reqSize, rspSize, seq, vid);
        return true;
    }


    /**
     * Builds a form post of the common params, address, port, command, return code, elapsed time,
     * timestamp and APN, and posts it to SERVER_ADDR.
     */
    private boolean traceToServer(String ip, String port, String isp, String api,
                                  String responseCode, long requestTime, long responseTime) {
        boolean result;

        if (TextUtils.isEmpty(responseCode) && responseCode.equalsIgnoreCase("0")
                && mRandomGenerator.nextInt(UPLOAD_RATIO_MULTIPLE) < UPLOAD_RATIO_MULTIPLE / freq) {
            result = true;
        } else {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            nvps.add(new BasicNameValuePair(PARAM_ACC_IP, ip));
            nvps.add(new BasicNameValuePair(PARAM_ACC_PORT, port));
            nvps.add(new BasicNameValuePair(PARAM_COMMAND, api));
            nvps.add(new BasicNameValuePair(PARAM_RET_CODE, responseCode));
            // Elapsed time is response minus request time; for example, 1200 and 1500 give "300".
            nvps.add(new BasicNameValuePair(PARAM_WASTE, String.valueOf(responseTime - requestTime)));
            nvps.add(new BasicNameValuePair(PARAM_TIME_STAMP, String.valueOf(requestTime)));
            // With no ISP given, the APN comes from getApnName, which may be null.
            if (TextUtils.isEmpty(isp)) { //手动获取
                nvps.add(new BasicNameValuePair(PARAM_APN, getApnName(context)));
            } else {
                nvps.add(new BasicNameValuePair(PARAM_APN, isp));
            }
            MyLog.v(TAG + params.toString());
            try {
                // A null response still counts as success; the result is false only when the post
                // throws.
                String response = Network.doHttpPost(context, SERVER_ADDR, nvps);
                if (response != null) {
                    MyLog.v(TAG + "report succeed: " + response);
                }
                result = true;
            } catch (Exception e) {
                MyLog.v(TAG + "report failed: IOException");
                result = false;
            }
        }
        return result;
    }

    /**
     * Takes out the pending log that Network stored for this url. Only logs with numeric code 200
     * get the server's return code and are passed on, while any other log is dropped once removed.
     * The null check on remove covers another thread taking the entry between containsKey and
     * remove.
     */
    public void trace(String url, String apiName, String requestType, String retCode, long requestTime, long responseTime) {
        if (Network.apiHttpErrorInfo.containsKey(url)) {
            try {
                ApiCallLog apiCallLog = Network.apiHttpErrorInfo.remove(url);
                if (apiCallLog != null && apiCallLog.responseCode == 200) {
                    apiCallLog.setResponseCodeStr(retCode);
                    // Goes through the same singleton's trace with the stored context, so whether
                    // it queues or sends depends on init having set a client.
                    getInstance().trace(context, apiCallLog);
                }
            } catch (NullPointerException e) {
                MyLog.e(e);
            }
        }
    }

}
