/*
 * Runs a singleton background handler thread that, once given a Context, reads the stored
 * error-report frequency and passes it to the shared LinkMonitor along with the account UUID and
 * the link client. It then may start a daily timer that fetches a newer frequency from the server
 * and pushes it to LinkMonitor. The fetch compares the server's modifyTime with the stored one and
 * saves the value and both timestamps only when they differ, so repeat fetches reuse the cached
 * setting. init must run first, because the preference reads and the trace calls use the context
 * field it sets. Separately, trace forwards a pending HTTP error record for a URL to LinkMonitor,
 * and the URL helpers work out a host name, a server IP and a port for building such records.
 */
package com.xiaomi.channel.milinkclient;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mi.milink.sdk.client.MiLinkClient;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.network.ApiCallLog;
import com.xiaomi.channel.network.LinkMonitor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.Fallback;
import com.xiaomi.network.HostManager;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLinkMonitor extends HandlerThread {
    private static final int Default_Error_Report_Freq = 10;

    private static final String PREF_KEY_Error_Report_Freq = "errorReportFreq";

    private static final String PREF_KEY_Error_Report_Freq_ModifyTime = "errorReportFreqModifyTime";

    private static final String PREF_KEY_Error_Report_Freq_LocalSaveTime = "errorReportFreqLocalSaveTime";

    private static final String Error_Report_Url = "http://api.chat.example/backyard/v2/user/%s/gkv";

    private static final int Update_Error_Report_Freq_PERIOD = 60 * 60 * 24 * 1000;// 24 hours

    private EventHandler mHandler;

    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed instance
     * once another thread has published it.
     */
    private static volatile MyLinkMonitor sInstance;

    Context context;

    /**
     * Written both by the runnable posted from init on this thread and by the timer thread, and
     * then handed to LinkMonitor.
     */
    int errorReportFreq = Default_Error_Report_Freq;

    /**
     * Timer runs its tasks on its own thread, separate from this handler thread, so the blocking
     * HTTP fetch never runs on the looper.
     */
    private Timer mFreqTimer = new Timer("get errorReportFreq");

    /**
     * Set before scheduling and cleared after a timer run that does not throw, so back-to-back
     * calls to updateErrorReportFreq do not stack repeating tasks.
     */
    boolean mIsTaskPending = false;

    private MyLinkMonitor() {
        super("MyLinkMonitor");
        // start() must come before getLooper(), because the looper exists only once the thread
        // runs; getLooper waits until it is ready.
        start();
        mHandler = new EventHandler(getLooper());
    }

    public static MyLinkMonitor getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (LinkMonitor.class) {
                if (sInstance == null) {
                    sInstance = new MyLinkMonitor();
                }
            }
        }
        return sInstance;
    }

    public void init(final Context context) {
        this.context = context;

        if (mHandler != null) {
            // Posting to this thread's looper moves the preference read, the UUID lookup and the
            // LinkMonitor setup off the caller's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MiLinkClient milinkclient = MiLinkClientAdapter.getsInstance().getMilinkclient();
                    errorReportFreq = PreferenceUtils.getSettingInt(context, PREF_KEY_Error_Report_Freq, Default_Error_Report_Freq);
                    String vid = XiaoMiJID.getInstance(context).getUUID();
                    LinkMonitor.getInstance().init(context, errorReportFreq, vid, milinkclient);
                    // Called after LinkMonitor.init, so the first timed fetch, two seconds later,
                    // updates a monitor that has already been set up here.
                    updateErrorReportFreq(vid);
                }
            });
        }

    }

    /**
     * Schedules at most one repeating refresh at a time. It does this only once the local save
     * time plus 24 hours has passed. If no save time is stored, 0 is used, so the first run
     * always schedules.
     */
    public void updateErrorReportFreq(final String vid) {
        if (mIsTaskPending) {
            return;
        }
        long lastModifyTime = PreferenceUtils.getSettingLong(context, PREF_KEY_Error_Report_Freq_LocalSaveTime, 0L);

        // Example: with a save time 10 hours ago, 10h + 24h is later than now, so the refresh is
        // skipped. With a save time 30 hours ago, it is scheduled.
        if (lastModifyTime + Update_Error_Report_Freq_PERIOD < System.currentTimeMillis()) {
            mIsTaskPending = true;
            mFreqTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    try {
                        // Without a network the fetch is skipped for this period, and LinkMonitor
                        // keeps the value it already has.
                        if (Network.hasNetwork(MyLinkMonitor.this.context)) {
                            errorReportFreq = getErrorReportFreq(vid);
                            LinkMonitor.getInstance().setErrorReportFreq(errorReportFreq);
                        }
                        mIsTaskPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2 * 1000, Update_Error_Report_Freq_PERIOD);
        }

    }

    /**
     * Fetches the "error_report" value for this uuid. If the response is empty, the stored value
     * (default 10) is returned, as it is when the server's modifyTime matches the stored one. If
     * the JSON is bad, or the code is not 0, the default of 10 is returned and the stored value
     * is not used.
     */
    public int getErrorReportFreq(String uuid) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", "error_report"));
        params.add(new BasicNameValuePair("uuid", uuid));
        int errorReportFreq = Default_Error_Report_Freq;
        // The uuid goes into both the URL path and the query parameters.
        String url = String.format(Error_Report_Url, uuid);
        String resp = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV2GetProcessorMilink(null));

        if (TextUtils.isEmpty(resp)) {
            errorReportFreq = PreferenceUtils.getSettingInt(context, PREF_KEY_Error_Report_Freq, Default_Error_Report_Freq);
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resp);

                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    long modifyTime = data.optLong("modifyTime");
                    // -1 is the default when no modifyTime is stored, so the first successful
                    // response always counts as new, even when optLong yields 0 because the field
                    // is missing.
                    if (PreferenceUtils.getSettingLong(context, PREF_KEY_Error_Report_Freq_ModifyTime, -1) != modifyTime) {
                        String freq = data.optString("content");
                        if (!TextUtils.isEmpty(freq)) {
                            try {
                                // If content is not a number, the catch leaves the result at the
                                // default of 10 and saves nothing.
                                errorReportFreq = Integer.parseInt(freq);
                                PreferenceUtils.setSettingInt(context, PREF_KEY_Error_Report_Freq, errorReportFreq);
                                PreferenceUtils.setSettingLong(context, PREF_KEY_Error_Report_Freq_ModifyTime, modifyTime);
                                // updateErrorReportFreq reads this save time to skip refreshes for
                                // the next 24 hours.
                                PreferenceUtils.setSettingLong(context, PREF_KEY_Error_Report_Freq_LocalSaveTime, System.currentTimeMillis());
                            } catch (NumberFormatException nfe) {
                                MyLog.e(nfe);
                            }
                        }

                    } else {
                        errorReportFreq = PreferenceUtils.getSettingInt(context, PREF_KEY_Error_Report_Freq, Default_Error_Report_Freq);
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }

        }
        return errorReportFreq;
    }

    /**
     * Reports only URLs that have a pending entry in Network.apiHttpErrorInfo; removing the entry
     * ensures each record is reported once, and only records whose stored response code is 200 get
     * the given retCode string.
     */
    public void trace(String url, String apiName, String requestType, String retCode, long requestTime,
                      long responseTime) {

        if (Network.apiHttpErrorInfo.containsKey(url)) {

            try {
                ApiCallLog acl = Network.apiHttpErrorInfo.remove(url);
                if (acl != null && acl.responseCode == 200) {
                    acl.setResponseCodeStr(retCode);
                    LinkMonitor.getInstance().trace(context, acl);
                }

            } catch (NullPointerException np) {
                MyLog.e(np);
            }

        }
    }

    private void traceToServer(String accUrl, String apiName, String requestType, int retCode, long requestTime,
    		long responseTime) {
        // Builds an ApiCallLog from the URL, its resolved IP, its port and the API name, and hands
        // it to LinkMonitor.
        if (!TextUtils.isEmpty(accUrl)) {
            String accIp = getServerIPByUrl(accUrl);
            // without an api name, use the url path between the domain and the query
            if (TextUtils.isEmpty(apiName)) {
                String domain = getDomainNameByUrl(accUrl);
                if (!TextUtils.isEmpty(domain)) {
                    int domainBegin = accUrl.indexOf(domain);
                    domainBegin += domain.length();
                    if((domainBegin > 0) && (domainBegin < accUrl.length())) {
                        int urlParam = accUrl.indexOf("?");
                        if ((urlParam > 0) && (urlParam < accUrl.length())) {
                            apiName = accUrl.substring(domainBegin, urlParam);
                        } else {
                            apiName = accUrl.substring(domainBegin);
                        }
                    }
                }
            }
            // The request type is joined to the path with no separator, so a request type of "GET"
            // gives "GET/a/b".
            apiName = requestType + apiName;

            // 80 stays in place only if the URL cannot be parsed.
            int port = 80;

            try {
                URL myUrl = new URL(accUrl);
                if (myUrl != null) {
                    port = myUrl.getPort();

                    // getPort returns -1 when the URL has no explicit port, so the protocol
                    // default applies: 80 for http and 443 for https.
                    if (port == -1) {
                        port = myUrl.getDefaultPort();
                    }
                }

            } catch (IOException e) {
                MyLog.e("error to get requestPort url:" + accUrl + " error:" + e.getMessage(), e);
            }

            ApiCallLog apiCallLog = new ApiCallLog(accUrl, accIp, port, apiName, retCode, requestTime, responseTime, 0, 0, 0);

            LinkMonitor.getInstance().trace(context, apiCallLog);
        }

    }

    public String getDomainNameByUrl(String url) {
        String domain = null;
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }

        int domainEnd = url.indexOf("/");

        if (TextUtils.isEmpty(domain)) {
            domain = domainEnd >= 0 ? url.substring(0, domainEnd) : url;
        }

        return domain;

    }

    /**
     * Prefers the IP from HostManager's fallback entry, then that entry's domain, then the domain
     * parsed from the URL; returns null if every step fails.
     */
    public String getServerIPByUrl(String url) {
        String accIp = null;
        String domain = null;
        try {
            Fallback fb = HostManager.getInstance().getFallbacksByURL(url);
            if (fb != null) {
                accIp = fb.ip;
                if (TextUtils.isEmpty(accIp)) {
                    domain = fb.getDomainName();
                }
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(accIp)) {
            if (TextUtils.isEmpty(domain)) {
                domain = getDomainNameByUrl(url);
            }
            if (!TextUtils.isEmpty(domain)) {
                try {
                    // getByName performs a DNS lookup for names and blocks the calling thread
                    // until it completes or fails.
                    InetAddress addresses = InetAddress.getByName(domain);
                    if (addresses != null) {
                        accIp = addresses.getHostAddress();
                    }
                } catch (UnknownHostException uhe) {
                    uhe.printStackTrace();
                }
            }
        }

        return accIp;
    }

    /**
     * Bound to this thread's looper; it handles no messages and is used only to run the Runnable
     * that init posts.
     */
    private class EventHandler extends Handler {

        EventHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {

        }
    }
}
