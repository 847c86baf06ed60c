/*
 * Pings an IP address in a background IntentService and uploads a summary of the result to a
 * server. startNetworkTestService puts the address into an intent extra. onHandleIntent reads it
 * on the service's worker thread and calls doPing, which runs the system ping command and keeps
 * only the summary lines of its output. doPing hands those lines to doPostPingResult, which parses
 * the received count and the round-trip min/avg/max out of the text. It posts them as form fields
 * through HttpHelper, together with the account UUID and the target.
 */
package com.xiaomi.channel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetworkTestService extends IntentService {

    private static final String TAG = "NetworkTestService";

    /**
     * -W 500 is the per-reply wait, -i 1 sends one probe per second and -c 10 stops after ten
     * probes; this count must stay in step with PACKET_COUNT, because the posted transmitted field
     * comes from that constant and not from ping's output.
     */
    private static final String PING_TEMPLATE = "ping -W 500 -i 1 -c 10 %s";

    private static final int PACKET_COUNT = 10;

    public static final String EXTRA_IP = "extra_ip";

    public NetworkTestService() {
        super("NetworkTestService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String ip = intent.getStringExtra(EXTRA_IP);
        if (!TextUtils.isEmpty(ip)) {
            doPing(ip);
        }
    }

    private static void doPing(String ip) {
        MyLog.v("Network test: Begin to ping " + ip);
        Process process = null;
        BufferedReader reader = null;
        String[] cmd = null;
        // A target that starts with a dash is refused so that ping can't read it as an option.
        if (ip.startsWith("-")) {
            MyLog.w(TAG + " invalid ping target: " + ip);
            return;
        }
        try {
            // Splitting the template into an argument array and putting the whole address in place
            // of the %s token keeps the address a single argument; exec with an array runs no
            // shell, so shell characters in it are not interpreted.
            cmd = PING_TEMPLATE.split(" ");
            for (int i = 0; i < cmd.length; i++) {
                if ("%s".equals(cmd[i])) {
                    cmd[i] = ip;
                }
            }
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String lineStr;
            String result = "";
            lineStr = reader.readLine();
            while (lineStr != null) {
                // Only the statistics lines are kept, e.g. "10 packets transmitted, 10 received,
                // 0% packet loss, time 9012ms" and "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms"; if
                // neither line appears, result stays empty and doPostPingResult posts nothing.
                if (lineStr.contains("received") || lineStr.contains("min/avg")) {
                    result = result + lineStr + "\n";
                }
                lineStr = reader.readLine();
            }
            // readLine returns null only once ping closes its output, so the summary is complete
            // by here; waitFor then waits for the process to exit.
            doPostPingResult(result, ip);
            process.waitFor();
        } catch (IOException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
            // destroy runs after failures too, so a ping still running is not left behind.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * A null context or an empty address is dropped here as well as in onHandleIntent, so no
     * intent is sent for it.
     */
    public static void startNetworkTestService(Context context, String ip) {
        if (context == null || TextUtils.isEmpty(ip)) {
            return;
        }
        Intent intent = new Intent(context, NetworkTestService.class);
        intent.putExtra(EXTRA_IP, ip);
        context.startService(intent);
    }

    // {uuid:xxx, transmitted:10, received:10, min:xxx, avg:xxx, max:xxx,
    // targetIp:xxx}
    private static void doPostPingResult(String result, String ip) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            MLAccount account = MLAccount.getInstance();
            String uuid = account.getUUID();
            String tmpUrl = String.format(XMConstants.NETWORK_TEST, uuid);
            ArrayList<NameValuePair> postParams = null;
            // fill post body
            postParams = new ArrayList<NameValuePair>();
            MyLog.v("NetworkTestService pingResult=" + result);
            /* uuid */
            NameValuePair pair = new BasicNameValuePair("uuid", uuid);
            postParams.add(pair);
            /* transmitted */
            pair = new BasicNameValuePair("transmitted", String.valueOf(PACKET_COUNT));
            postParams.add(pair);
            /* received */
            String received = result.substring(result.indexOf(",") + 1, result.indexOf("received")).trim();
            pair = new BasicNameValuePair("received", received);
            postParams.add(pair);
            /* time */
            String time = result.substring(result.lastIndexOf("=") + 1, result.lastIndexOf("ms")).trim();
            String min = "";
            String avg = "";
            String max = "";
            String[] timeInfoarray = time.split("/");
            if (timeInfoarray != null && timeInfoarray.length >= 3) {
                min = timeInfoarray[0];
                avg = timeInfoarray[1];
                max = timeInfoarray[2];
            }
            pair = new BasicNameValuePair("min", min);
            postParams.add(pair);
            pair = new BasicNameValuePair("avg", avg);
            postParams.add(pair);
            pair = new BasicNameValuePair("max", max);
            postParams.add(pair);
            /* targetIp */
            pair = new BasicNameValuePair("targetIp", ip);
            postParams.add(pair);
            // do post
            HttpV3PostProcessorMilink processor = new HttpV3PostProcessorMilink();
            HttpHelper.httpRequest(GlobalData.app(), tmpUrl, postParams, processor, true);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }
}
