/*
 * Sends the same V4 GET request over MiLink when MiLinkStatusObserver reports login; otherwise it
 * hands the call to HttpHelper with a new HttpV4GetProcessor that carries the same lite flag. On
 * the MiLink path the parameters are rebuilt as a new list and passed with the cookie to
 * Utils.doHttpGetFromMilink, against the host chosen by Utils.userSolidHostInMilinkStatus. In lite
 * mode the list holds the pairs in clear text plus serviceToken; otherwise it holds s, p and
 * serviceToken. The encryption and signing mirror HttpV4GetProcessor.fromParamListToString and
 * reuse its createNonce.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.AESEncryption;

import com.xiaomi.channel.commonutils.network.Network;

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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpV4GetProcessorMilink extends HttpGetProcessorMilink {

    private static final String TAG = "HttpV4GetProcessorMilink";
    /**
     * Chooses between copying the pairs in clear text and building the encrypted s/p pair on the
     * MiLink path. It is also forwarded to the HTTP fallback processor.
     */
    protected boolean mIsLite = false;

    public HttpV4GetProcessorMilink(Network.HttpHeaderInfo headers) {
        super(headers);
    }

    public HttpV4GetProcessorMilink(Network.HttpHeaderInfo headers, boolean liteFlag) {
        super(headers);
        mIsLite = liteFlag;
    }

    @Override
    public boolean prepare(Context ctx, String uri, List<NameValuePair> nameValuePairs) throws IOException {
        return true;
    }

    public void setLiteFlag(boolean liteFlag) {
        mIsLite = liteFlag;
    }


    @Override
    public String visit(Context ctx, String url, List<NameValuePair> nameValuePairs) throws IOException {
        String result;
        // The transport is chosen per call from the login state. An exception raised inside the
        // MiLink request propagates and does not switch to the HTTP path.
        if (MiLinkStatusObserver.getInstance().isLogin()) {
            MyLog.v("HttpV4GetProcessorMilink visit milink available");

            MyLog.v("HttpV4GetProcessorMilink HttpV4GetProcessorMilink visit liteFlag == " + mIsLite + " url == " + url);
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
            // Unlike the HTTP processors, this branch does not URL-encode the token, so the cookie
            // and the serviceToken parameter carry the raw value.
            String serviceToken = mla.getServiceToken();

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

            // Building a new list leaves the caller's pairs unchanged, apart from the dummy
            // placeholder, and lets both branches feed the same MiLink call.
            List<NameValuePair> newParams = new ArrayList<>();
            if (mIsLite) {
                for (NameValuePair param : nameValuePairs) {
                    NameValuePair nameValuePair = new BasicNameValuePair(param.getName(), param.getValue());
                    newParams.add(nameValuePair);
                }
                // Pairs are copied without removing duplicates, so a caller pair named
                // serviceToken would be sent twice in lite mode.
                BasicNameValuePair serviceTokenpair = new BasicNameValuePair("serviceToken", serviceToken);
                newParams.add(serviceTokenpair);
            } else {
                // If encryption fails, nothing is sent and null is returned.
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

                    // A malformed url throws MalformedURLException. That is an IOException, not
                    // caught here, so it reaches the caller instead of producing null.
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
            }

            // mExtraHeaders, mHeaders and mEncryptUrl come from HttpGetProcessorMilink, and an
            // empty string is passed in the position after the cookie.
            result = Utils.doHttpGetFromMilink(ctx, Utils.userSolidHostInMilinkStatus(url),
                    newParams, mExtraHeaders, mHeaders, cookie, "", mEncryptUrl);
        } else {
            MyLog.v("HttpV4GetProcessorMilink visit milink not available");
            // This branch passes the caller's list unpadded; HttpV4GetProcessor pads it itself and
            // receives null for its response header holder.
            result = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs,
                    new HttpV4GetProcessor(null, mIsLite));
        }

        return result;
    }
}
