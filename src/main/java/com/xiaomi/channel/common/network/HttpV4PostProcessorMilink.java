/*
 * Sends an encrypted, signed POST for the logged-in account over Milink when its push flag is 1
 * and it is available, and otherwise through HttpHelper with a new HttpV4PostProcessor. On the
 * Milink path the caller's pairs, a nonce and a timestamp are packed into JSON and encrypted with
 * the MD5 of the security key. The result is sent as s, p and serviceToken, along with a
 * serviceToken cookie and a user agent built from the context.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpV4PostProcessorMilink extends HttpPostProcessorMilink {
    private static final String TAG = HttpV4PostProcessorMilink.class.getSimpleName();

    @Override
    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        // visit chooses the route and builds the request, so no setup is needed.
        return true;
    }

    @Override
    public String visit(Context context, String url, List<NameValuePair> params)
            throws IOException {
        String ret = null;
            // The fallback gets the caller's original params, and HttpV4PostProcessor does its own
            // encryption and token handling.
            if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
            MyLog.v(TAG + " HttpV4PostProcessorMilink visit, url == " + url);
            if (params == null) {
                params = new ArrayList<NameValuePair>();
            }
            // An empty list gets a placeholder pair, which is added to the caller's list when one
            // was passed.
            if (params.size() == 0) {
                params.add(new BasicNameValuePair("dummy", "1"));
            }

            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            // With no account or service token, nothing is sent and null is returned.
            if (mla == null) {
                return null;
            }
            if (TextUtils.isEmpty(mla.serviceToken)) {
                return null;
            }
            // The URL-encoded token is used in both the cookie and the serviceToken field.
            String serviceToken = URLEncoder.encode(mla.serviceToken, "UTF-8");

            String cookies = mla == null ? "" : "serviceToken=" + serviceToken;
            String securityKey = mla == null ? "" : mla.sSecurity;

            List<NameValuePair> newParams = new ArrayList<NameValuePair>();
            try {
                JSONObject jo = new JSONObject();
                for (NameValuePair p : params) {
                    jo.put(p.getName(), p.getValue());
                }
                // The nonce comes from HttpV4GetProcessor.createNonce, and the timestamp is in
                // seconds.
                jo.put("nonce", HttpV4GetProcessor.createNonce());
                jo.put("timestamp", System.currentTimeMillis() / 1000);

                String json = jo.toString();
                String md5Key = MD5.MD5_32(securityKey);
                String sJson = AESEncryption.hexEncrypt(json, md5Key);

                URL urlTemp = new URL(url);
                // The signature covers the URL path, the ciphertext and the raw security key, in
                // the same order as HttpV4PostProcessor.fromParamListToString.
                String md5s = MD5.MD5_32(urlTemp.getPath() + sJson + securityKey);

                newParams.add(new BasicNameValuePair("s", md5s));
                newParams.add(new BasicNameValuePair("p", sJson));
                newParams.add(new BasicNameValuePair("serviceToken", serviceToken));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (AESEncryption.AESEncodeException e) {
                e.printStackTrace();
            }

            String ua = Utils.buildUserAgent(context);

            String host = Utils.userSolidHostInMilinkStatus(url);
            // The request goes through the Milink transport using the application context rather
            // than the context passed to visit.
            ret = Utils.doHttpPostFromMilink(GlobalData.app(), host, newParams, null, cookies, ua);

        } else {
            MyLog.v("HttpV4PostProcessorMilink visit milink not available");
            ret = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV4PostProcessor());
        }
        return ret;
    }
}
