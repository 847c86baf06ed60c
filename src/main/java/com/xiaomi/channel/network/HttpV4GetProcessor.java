/*
 * Performs GET requests signed with the current account's service token, in one of two query
 * formats chosen by mIsLite. visit dispatches to doGetV4 or doGetV4Lite. Both pad an empty
 * parameter list with a placeholder pair and return null when no token is available. Otherwise
 * they build the query string, download the response, pass it to Utils.checkResult and report
 * traffic. In the full format, fromParamListToString puts all parameters plus a nonce and a
 * Unix-second timestamp into a JSON object, AES-encrypts it with a key derived from the account's
 * security value, and signs the URL path, ciphertext and security value with MD5. The lite format
 * sends the parameters URL-encoded in clear text, followed by the token.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.AESEncryption;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.commonutils.string.MD5;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpV4GetProcessor extends HttpGetProcessor {
    /**
     * Selects the query format used by visit. It is set by the two-argument constructor or by
     * setLiteFlag and read on every call, so changing it affects only later requests.
     */
    protected boolean mIsLite = false;

    public HttpV4GetProcessor(Network.HttpHeaderInfo headers) {
        super(headers);
    }

    public HttpV4GetProcessor(Network.HttpHeaderInfo headers, boolean liteFlag) {
        super(headers);
        mIsLite = liteFlag;
    }

    @Override
    public boolean prepare(Context ctx, String uri, List<NameValuePair> nameValuePairs) throws IOException {
        // Always reports readiness, so no setup step runs before visit.
        return true;
    }

    public void setLiteFlag(boolean liteFlag) {
        mIsLite = liteFlag;
    }

    @Override
    public String visit(Context ctx, String url, List<NameValuePair> nameValuePairs) throws IOException {
        if (mIsLite) {
            // Passes null extra request headers, and passes the processor's mHeaders as the holder
            // for response header data.
            return doGetV4Lite(url, nameValuePairs, ctx, null, mHeaders);
        }
        return doGetV4(url, nameValuePairs, ctx, null, mHeaders);

    }

    /**
     * Returns "" when there is no network, null when the account has no service token, and
     * otherwise the downloaded body. IOExceptions from URL parsing or the download are logged and
     * rethrown.
     */
    private String doGetV4(String url, List<NameValuePair> nameValuePairs, Context context,
                                  HashMap<String, String> headers, Network.HttpHeaderInfo responseHdrs) throws IOException {
        String finalURL = url;
        String result;
        String cookie;
        String serviceToken;
        String sSecurity;
        MLAccount mla;
        if (!Network.hasNetwork(context)) {
            result = "";
            MyLog.e("没有网络，不进行http连接");
        } else {
            result = null;
            try {
                if (nameValuePairs == null) {
                    nameValuePairs = new ArrayList<>();
                }
                // Adding the placeholder changes the caller's list in place, so a caller that
                // reuses an empty list will find the dummy pair in it afterwards. It also gives
                // the JSON payload at least one caller-side entry.
                if (nameValuePairs.size() == 0) {
                    nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
                }
                mla = MLAccount.getInstance();
                if (mla == null || TextUtils.isEmpty(mla.getServiceToken())) {
                    return result;
                }
                // The token is URL-encoded once, and that encoded form is used both in the Cookie
                // header and as the serviceToken query value.
                serviceToken = URLEncoder.encode(mla.getServiceToken(), "UTF-8");
                if (mla == null) {
                    cookie = "";
                } else {
                    cookie = "serviceToken=" + serviceToken;
                }
                if (mla == null) {
                    sSecurity = "";
                } else {
                    // sSecurity is both the input to the AES key and the tail of the signed
                    // string, so both steps depend on the same value.
                    sSecurity = mla.getSSecurity();
                }
                if (nameValuePairs == null || nameValuePairs.size() == 0) {
                    result = Network.downloadXml(context, new URL(url), true,
                            Utils.buildUserAgent(context), "UTF-8", cookie);
                } else {

                    finalURL = finalURL + "?" + fromParamListToString(new URL(url), nameValuePairs, sSecurity, serviceToken);
                    result = Network.downloadXml(context, new URL(finalURL),
                            Utils.buildUserAgent(context), cookie, headers, responseHdrs);
                }
                if (result != null) {
                    Utils.checkResult(context, result);
                    if (Utils.networkCallback != null) {
                        // Traffic is estimated from the full URL length and the UTF-8 byte length
                        // of the body, and reported only when a callback is registered and a body
                        // was received.
                        Utils.networkCallback.recordTraffic(context, 1,
                                Utils.getHttpGetTxtTraffic(finalURL.length(),
                                        XMStringUtils.getStringUTF8Length(result)));
                    }
                }
                MyLog.v("http get from " + url + ", params = " + nameValuePairs
                        + ", result=" + result);
            } catch (IOException e) {
                MyLog.e("error to call url:" + url + " error:" + e.getMessage(),
                        e);
                throw e;
            }
        }

        return result;
    }

    /**
     * Follows the same flow and return values as doGetV4 ("" offline, null without a token),
     * except that no security value is read and the parameters travel unencrypted.
     */
    private String doGetV4Lite(String url, List<NameValuePair> nameValuePairs, Context context,
                                  HashMap<String, String> headers, Network.HttpHeaderInfo responseHdrs) throws IOException {
        String finalURL = url;
        String result;
        String serviceToken;
        MLAccount mla;
        String cookie;
        if (!Network.hasNetwork(context)) {
            result = "";
            MyLog.e("没有网络，不进行http连接");
        } else {
            result = null;
            try {
                if (nameValuePairs == null) {
                    nameValuePairs = new ArrayList<>();
                }
                if (nameValuePairs.size() == 0) {
                    nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
                }
                mla = MLAccount.getInstance();
                if (mla == null || TextUtils.isEmpty(mla.getServiceToken())) {
                    return result;
                }
                serviceToken = URLEncoder.encode(mla.getServiceToken(), "UTF-8");
                if (mla == null) {
                    cookie = "";
                } else {
                    cookie = "serviceToken=" + serviceToken;
                }
                if (nameValuePairs == null || nameValuePairs.size() == 0) {
                    result = Network.downloadXml(context, new URL(url), true,
                            Utils.buildUserAgent(context), "UTF-8", cookie);
                } else {

                    // Example: the pairs (a, "x y") and (b, "1") give
                    // "?a=x+y&b=1&serviceToken=<token>", because URLEncoder turns a space into
                    // "+".
                    finalURL = finalURL + "?" + fromParamListToStringLite(nameValuePairs, serviceToken);
                    result = Network.downloadXml(context, new URL(finalURL),
                            Utils.buildUserAgent(context), cookie, headers, responseHdrs);
                }
                if (result != null) {
                    Utils.checkResult(context, result);
                    if (Utils.networkCallback != null) {
                        Utils.networkCallback.recordTraffic(context, 1,
                                Utils.getHttpGetTxtTraffic(finalURL.length(),
                                        XMStringUtils.getStringUTF8Length(result)));
                    }
                }
                MyLog.v("http get from " + url + ", params = " + nameValuePairs
                        + ", result=" + result);
            } catch (IOException e) {
                MyLog.e("error to call url:" + url + " error:" + e.getMessage(),
                        e);
                throw e;
            }
        }

        return result;
    }

    /**
     * Builds "s=<signature>&p=<hex ciphertext>&serviceToken=<token>". It returns "" for a null
     * list or when JSON building, encryption or encoding fails, because those exceptions are only
     * printed. A name that appears twice in the list overwrites the earlier value in the JSON
     * object, so only the last value is sent.
     */
    public String fromParamListToString(URL url, List<NameValuePair> nameValuePairs, String sSecurity, String serviceToken) {
        StringBuilder retS = new StringBuilder("");
        if (nameValuePairs != null) {
            try {
                JSONObject obj = new JSONObject();
                for (NameValuePair nameValuePair : nameValuePairs) {
                    obj.put(nameValuePair.getName(), nameValuePair.getValue());
                }
                // nonce and timestamp are put after the caller's pairs, so a caller pair with
                // either name is replaced.
                obj.put("nonce", createNonce());
                obj.put("timestamp", System.currentTimeMillis() / 1000);
                String json = obj.toString();
                // The AES key is the MD5_32 digest of sSecurity, not sSecurity itself.
                String md5Key = MD5.MD5_32(sSecurity);
                String sJson = AESEncryption.hexEncrypt(json, md5Key);

                // The signed string covers only the URL path (no host or query), the ciphertext
                // and the security value.
                String s = url.getPath() + sJson + sSecurity;
                String md5s = MD5.MD5_32(s);
                retS.append("s=").append(md5s).append("&p=").append(sJson).append("&serviceToken=").append(serviceToken);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (AESEncryption.AESEncodeException e) {
                e.printStackTrace();
            } catch (java.io.UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retS.toString();
    }

    /**
     * Uses a new SecureRandom on each call and returns the absolute value of its random int as a
     * decimal string.
     */
    public static String createNonce() {
        SecureRandom rand = new SecureRandom();
        int nonce = rand.nextInt();
        nonce = Math.abs(nonce);
        return String.valueOf(nonce);
    }

    /**
     * Joins pairs as name=value with "&", encoding values but not names, then appends the
     * serviceToken. On an encoding failure it returns whatever was built so far.
     */
    public String fromParamListToStringLite(List<NameValuePair> nameValuePairs, String serviceToken) {
        StringBuilder retS = new StringBuilder("");
        if (nameValuePairs != null) {
            try {
                int index = 0;
                for (NameValuePair nameValuePair : nameValuePairs) {
                    if (0 != index) {
                        retS.append("&");
                    }
                    retS.append(nameValuePair.getName()).append("=").append(URLEncoder.encode(nameValuePair.getValue(), "UTF-8"));
                    index++;
                }
                retS.append("&serviceToken=").append(serviceToken);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retS.toString();
    }
}
