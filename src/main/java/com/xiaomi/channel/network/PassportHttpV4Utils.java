/*
 * Sends signed account-service requests. List-based entry points first turn name-value pairs into
 * a JSON string with a nonce, which travels under the key p. The V4 calls add fixed device fields,
 * sign with the account's ssecurity and attach userId and serviceToken cookies, returning null
 * when no ssecurity is stored. On an authentication failure the token is refreshed: the GET then
 * rethrows, while the POST retries once with the refreshed cookies and ssecurity. doV3Post instead
 * sends p and uuid through the shared HTTP helper with its own post processor.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;

import android.os.Build;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.CipherException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.request.SecureRequest;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PassportHttpV4Utils {

    private static final int MAX_RETRY_COUNT = 10;

    public static final int CONNECTION_TIMEOUT = 10000;

    public static final int READ_TIMEOUT = 15000;

    private static int mRetryCount = 0;

    /**
     * ONLINE_FILE_TASK_EXECUTOR, 单线程池
     */
    public static ExecutorService ONLINE_FILE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * A null list throws NullPointerException inside pairsToJson, which catches only
     * JSONException, so it reaches the caller.
     */
    public static SimpleRequest.StringContent doV4Get(String ssoHost, List<NameValuePair> data)
            throws IOException, CipherException, AccessDeniedException, InvalidResponseException, AuthenticationFailureException{
        return doV4Get(ssoHost, pairsToJson(data));
    }

    /**
     * 向指定的ssoHost 以Get方式发送http请求，并将其添加到json对象名字为p中
     *
     * @param ssoHost
     * @param data
     * @return 返回json字符串
     */
    public static SimpleRequest.StringContent doV4Get(String ssoHost, String data)
            throws IOException, CipherException, AccessDeniedException, InvalidResponseException,
            AuthenticationFailureException {

        //获取ssecurity
        String ssecurity = MLAccount.getInstance().getSSecurity();

        // No stored ssecurity gives null rather than an exception, so callers must check for null.
        if (TextUtils.isEmpty(ssecurity)) {
            //不做处理
            return null;
        } else {
            return doV4Get(ssoHost, data, ssecurity);
        }
    }

    /**
     * Uses the given ssecurity as is, without the stored-key check of the two-argument overload.
     */
    public static SimpleRequest.StringContent doV4Get(String ssoHost, String data, String ssecurity)
            throws IOException, CipherException, AccessDeniedException, InvalidResponseException,
            AuthenticationFailureException {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("p", data);
        addParams(postParams);

        Map<String, String> cookie = new HashMap<String, String>();
        //这里添加两个cookie
        cookie.put("userId", MLAccount.getInstance().getUUID());
        cookie.put("serviceToken", MLAccount.getInstance().getServiceToken());

        SimpleRequest.StringContent result;
        try {
            // On an authentication failure the token is refreshed for later calls, but this
            // request is not retried; the first exception is rethrown whatever the refresh
            // returns.
            result = SecureRequest.getAsString(ssoHost, postParams, cookie, true, ssecurity);
        } catch (AuthenticationFailureException e) {
            MyLog.e(e);
            Utils.refreshSidToken(GlobalData.app());
            throw e;
        }
        MyLog.v("http get from " + ssoHost + " result:" + result);
        return result;

    }


    /**
     * 向指定的ssoHost 以Post方式发送http请求，并将其添加到json对象名字为p中
     *
     * @param data
     * @return 返回String字符串
     */
    public static String doV3Post(String ssoHost, List<NameValuePair> data) {
        // Stays empty when data is null or the host is empty; otherwise it holds whatever the
        // helper returns.
        String reponse = "";
        if (data != null && !TextUtils.isEmpty(ssoHost)) {
            String str = pairsToJson(data);
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("p", str));
            // Here the user id goes as a form field, while the V4 calls send it in the userId
            // cookie.
            postParams.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
            reponse = HttpHelper.httpRequest(GlobalData.app(), ssoHost, postParams, new HttpV3PostProcessorMilink(), true);
        }
        return reponse;
    }


    /**
     * Like the GET overload, a null list fails inside pairsToJson with NullPointerException.
     */
    public static SimpleRequest.StringContent doV4Post(String ssoHost, List<NameValuePair> data)
            throws IOException, CipherException, AccessDeniedException, InvalidResponseException,
            AuthenticationFailureException {
        return doV4Post(ssoHost, pairsToJson(data));
    }

    /**
     * 向指定的ssoHost 以Post方式发送http请求，并将其添加到json对象名字为p中
     *
     * @param ssoHost
     * @param data
     * @return 返回String字符串
     */
    public static SimpleRequest.StringContent doV4Post(String ssoHost, String data)
            throws IOException, CipherException, AccessDeniedException, InvalidResponseException,
            AuthenticationFailureException {

        //获取ssecurity
        String ssecurity = MLAccount.getInstance().getSSecurity();
        SimpleRequest.StringContent result;

        if (TextUtils.isEmpty(ssecurity)) {
            //不做处理
            return null;
        } else {

            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("p", data);
            addParams(postParams);

            Map<String, String> cookie = new HashMap<String, String>();
            //这里添加两个cookie
            cookie.put("userId", MLAccount.getInstance().getUUID());
            cookie.put("serviceToken", MLAccount.getInstance().getServiceToken());

            try {
                result = SecureRequest.postAsString(ssoHost, postParams, cookie, true, ssecurity);
            } catch (AuthenticationFailureException e) {
                MyLog.e(e);
                // Retries only once, and only when the refresh succeeds. The cookie map is filled
                // again after the refresh, so the retry sends the new userId and serviceToken values
                // and uses the new ssecurity.
                boolean refreshResult = Utils.refreshSidToken(GlobalData.app());
                if (refreshResult) {
                    cookie.put("userId", MLAccount.getInstance().getUUID());
                    cookie.put("serviceToken", MLAccount.getInstance().getServiceToken());
                    ssecurity = MLAccount.getInstance().getSSecurity();
                    try {
                        result = SecureRequest.postAsString(ssoHost, postParams, cookie, true, ssecurity);
                    } catch (AuthenticationFailureException ex) {
                        throw ex;
                    }
                } else {
                    throw e;
                }
            }
            // Logged only on the success path, including after a successful retry.
            MyLog.v("http post to " + ssoHost + " result:" + result);
        }
        return result;
    }

    /**
     * Fills in fixed device fields after p has been set; because put replaces values, any caller
     * entries with these names are overwritten. For example, la is the default locale string such
     * as "en_US" and co its country such as "US".
     */
    private static void addParams(Map<String, String> postParams) {

        //add cid
        postParams.put("cid", "");
        //add clientId
        postParams.put("clientId", "");
        //add ua
        postParams.put("ua", Build.MODEL);
        //add os
        postParams.put("os", String.valueOf(android.os.Build.VERSION.SDK_INT));
        //add la
        postParams.put("la", Locale.getDefault().toString());
        //add co
        postParams.put("co", Locale.getDefault().getCountry());
        //add platform
        postParams.put("platform", "android");
        //add bid
        postParams.put("bid", "voip");
    }

    /**
     * A later pair replaces an earlier pair of the same name, and a pair named nonce is replaced
     * by the current time in milliseconds; for example, [a=1] gives {"a":"1","nonce":<current
     * millis>}. A pair with a null value is left out, and a null name throws JSONException, which
     * is logged, and the JSON built so far is returned without a nonce.
     */
    private static String pairsToJson(List<NameValuePair> pairs) {
        JSONObject json = new JSONObject();
        try {
            for (NameValuePair pair : pairs) {
                json.put(pair.getName(), pair.getValue());
            }
            json.put("nonce", System.currentTimeMillis());
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return json.toString();
    }
}
