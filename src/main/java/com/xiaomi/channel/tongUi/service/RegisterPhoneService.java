/*
 * Static helpers for phone-number registration. getPhoneNum picks an SMS destination by the
 * device's carrier, starting from defaults that a remote configuration JSON can override.
 * safeSendSMS sends one text and logs a SecurityException instead of throwing it. The two setters
 * store web-request state in preferences under the public keys. visitWebUrl reports whether a URL
 * answers with HTTP 200.
 */
package com.xiaomi.channel.tongUi.service;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV1GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.commonutils.android.TelephonyUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneService {

    // 一天（毫秒）
    private static final int REQUEST_THRESHOLD = 24 * 3600 * 1000;

    // 发起了正确的HTTP请求，并且访问成功
    public static final int WEB_REQUEST_STATUS_SUCCESS = 3;

    // 已有的Storage Key
    public static final String KEY_WEB_REQUEST_URL = "web_request_url";
    public static final String KEY_WEB_REQUEST_STATUS = "web_request_status";
    public static final String KEY_PHONE_REGISTER_REQUEST_TIME = "register_req_t";
    public static final String KEY_PHONE_REGISTERRED = "pref_phone_register";

    // -1，电话号码注册已完成
    public static final int PHONE_REGISTER_STATE_DONE = -1;
    public static final int PHONE_REGISTER_TRY_THRESHOLD = 3;

    /**
     * Logs the destination and the full body before sending. sendTextMessage gets no sent or
     * delivery intents, and a SecurityException, for example from a missing SMS permission, is
     * only logged, so the caller cannot tell whether the message went out.
     */
    private static void safeSendSMS(Context context, String destinationAddress, String body) {
        MyLog.v(String.format("Send SMS to %s; Body %s",
                destinationAddress, body));

        SmsManager sms = SmsManager.getDefault();
        try {
            sms.sendTextMessage(destinationAddress, null, body, null, null);
        } catch (SecurityException e) {
            MyLog.e(e);
        }
    }

    /**
     * Test builds return a fixed constant without any network call. Other builds let the
     * configuration response overwrite the hard-coded defaults, then choose by carrier check,
     * falling back to the third value for any other carrier.
     */
    private static String getPhoneNum(Context context) {
        String chinaMobile = "10690000000";
        String chinaUnicom = "950000000000";
        // Starts equal to the second default, so the two share a value unless the response
        // supplies one.
        String chinaTelcom = chinaUnicom;
        String phoneNum = chinaTelcom;
        if (MLBuildSettings.IsTestBuild) {
            phoneNum = XMConstants.REGISTRY_PHONE_NUM_T;
        } else {
            try {
                String uploadPhoneList = HttpHelper.httpRequest(GlobalData.app(),
                        "https://api.account.example/pass/configuration", null,
                        new HttpV1GetProcessorMilink(null));
                if (!TextUtils.isEmpty(uploadPhoneList)) {
                    JSONObject result = new JSONObject(uploadPhoneList);
                    // A missing "result", "data" or "uploadPhone" key throws JSONException before
                    // any number changes, and the catch below leaves the defaults in place.
                    if (result.getString("result").equalsIgnoreCase("ok")) {
                        JSONArray dataArray = result.getJSONObject("data").getJSONArray(
                                "uploadPhone");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject phoneNumObj = (JSONObject) dataArray.get(i);
                            // Each array element updates at most one number: among the three keys,
                            // the first non-empty one in this order wins. A later element
                            // overwrites an earlier one for the same key.
                            if (!TextUtils.isEmpty(phoneNumObj.optString("chinaMobile"))) {
                                chinaMobile = phoneNumObj.optString("chinaMobile");
                                MyLog.v("china mobile phone number:" + chinaMobile);
                            } else if (!TextUtils.isEmpty(phoneNumObj.optString("chinaUnicom"))) {
                                chinaUnicom = phoneNumObj.optString("chinaUnicom");
                                MyLog.v("china unicom phone number:" + chinaUnicom);
                            } else if (!TextUtils.isEmpty(phoneNumObj.optString("chinaTelcom"))) {
                                chinaTelcom = phoneNumObj.optString("chinaTelcom");
                                MyLog.v("china telcom phone number:" + chinaTelcom);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            // The carrier choice runs even after a failed or empty response, using whatever values
            // the variables hold.
            if (TelephonyUtils.isChinaMobile(context)) {
                phoneNum = chinaMobile;
            } else if (TelephonyUtils.isChinaUnicom(context)) {
                phoneNum = chinaUnicom;
            } else {
                phoneNum = chinaTelcom;
            }
        }
        return phoneNum;
    }

    /***************************************
     * WebRequest
     ***************************************/

    /**
     * WEB请求成功访问
     * 
     * @param context Context
     */
    public static void setWebRequestSucceed(Context context) {
        MLPreferenceUtils.setSettingInt(context, KEY_WEB_REQUEST_STATUS,
                WEB_REQUEST_STATUS_SUCCESS);
    }

    /**
     * WEB请求URL
     * 
     * @param context Context
     */
    public static void setWebReqURL(Context context, String url) {
        MLPreferenceUtils.setSettingString(context, KEY_WEB_REQUEST_URL, url);
    }

    public static boolean visitWebUrl(Context context, String httpUrl) {
        HttpURLConnection conn = null;
        try {
            // setFollowRedirects is a static switch on HttpURLConnection, so this turns on
            // redirect following for every connection made afterwards in the process. A 302 then
            // ends at its target and is judged by the target's status.
            HttpURLConnection.setFollowRedirects(true);
            // server返回302的情况
            URL url = new URL(httpUrl);
            conn = Network.getHttpUrlConnection(context, url);
            // The connect timeout takes effect because it is set before getResponseCode opens the
            // connection. No read timeout is set.
            conn.setConnectTimeout(5 * 1000);
            MyLog.v("http请求的response code" + conn.getResponseCode());
            // Only a 200 counts as success. Any other code, and any exception caught below, falls
            // through to false, and the connection is disconnected in every case.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                return true;
            }
        } catch (MalformedURLException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }
}
