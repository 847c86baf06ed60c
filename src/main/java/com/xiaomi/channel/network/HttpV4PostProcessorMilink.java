/*
 * Sends the V4 POST request over MiLink when MiLinkStatusObserver reports login; otherwise it
 * hands the call to HttpHelper with a new HttpV4PostProcessor. On the MiLink path it pads empty
 * parameters and URL-encodes the account's service token for the cookie and the parameter. It
 * encrypts all pairs plus a nonce and timestamp into p, signs the URL path, ciphertext and
 * security value into s, and posts s, p and serviceToken through Utils.doHttpPostFromMilink.
 * Unlike the GET MiLink processor, it has no clear-text form.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.AESEncryption;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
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

    private static final String TAG = "HttpV4PostProcessorMilink";


    @Override
    public boolean prepare(Context ctx, String uri, List<NameValuePair> nameValuePairs) throws IOException {
        // Always reports readiness, so no setup step runs before visit.
        return true;
    }

    @Override
    public String visit(Context ctx, String url, List<NameValuePair> nameValuePairs) throws IOException {
        String result;
        if (MiLinkStatusObserver.getInstance().isLogin()) {
            MyLog.v("HttpV4PostProcessorMilink HttpV4PostProcessorMilink visit, url == " + url);
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<>();
            }
            if (nameValuePairs.size() == 0) {
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }
            MLAccount mla = MLAccount.getInstance();
            if (mla == null || TextUtils.isEmpty(mla.getServiceToken())) {
                return null;
            }
            // The token is URL-encoded here, as in the HTTP processors, whereas
            // HttpV4GetProcessorMilink sends it raw.
            String serviceToken = URLEncoder.encode(mla.getServiceToken(), "UTF-8");

            String cookie;
            if (mla == null) {
                cookie = "";
            } else {
                cookie = "serviceToken=" + serviceToken;
            }

            String sSecurity;
            if (mla == null) {
                sSecurity = "";
            } else {
                sSecurity = mla.getSSecurity();
            }

            List<NameValuePair> newParams = new ArrayList<>();
            // JSON or encryption failures return null without sending anything, while a malformed
            // url throws MalformedURLException to the caller.
            try {
                JSONObject obj = new JSONObject();
                for (NameValuePair param : nameValuePairs) {
                    obj.put(param.getName(), param.getValue());
                }
                obj.put("nonce", HttpV4GetProcessor.createNonce());
                obj.put("timestamp", System.currentTimeMillis() / 1000);
                String json = obj.toString();
                String md5Key = MD5.MD5_32(sSecurity);
                String sJson = AESEncryption.hexEncrypt(json, md5Key);

                URL urlTmp = new URL(url);
                String s = urlTmp.getPath() + sJson + sSecurity;
                String md5s = MD5.MD5_32(s);

                newParams.add(new BasicNameValuePair("s", md5s));
                newParams.add(new BasicNameValuePair("p", sJson));
                newParams.add(new BasicNameValuePair("serviceToken", serviceToken));

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (AESEncryption.AESEncodeException e) {
                e.printStackTrace();
                return null;
            }

            // The request uses GlobalData.app() as its context while the user agent is built from
            // ctx. null is passed in the position after newParams.
            result = Utils.doHttpPostFromMilink(GlobalData.app(),
                    Utils.userSolidHostInMilinkStatus(url), newParams, null, cookie,
                    Utils.buildUserAgent(ctx));
        } else {
            MyLog.v("HttpV4PostProcessorMilink visit milink not available");
            // This path passes the caller's list unpadded. HttpV4PostProcessor pads and encrypts
            // it itself and throws an IOException when there is no network.
            result = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs,
                    new HttpV4PostProcessor());
        }


        return result;
    }

}
