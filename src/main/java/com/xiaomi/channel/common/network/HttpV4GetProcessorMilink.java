/*
 * Sends a signed GET request for the logged-in account, over the Milink channel when its push flag
 * is 1 and it is available, and otherwise through HttpHelper with an HttpV4GetProcessor that
 * carries the same lite flag. On the Milink path the caller's parameters are handled in one of two
 * ways. In lite mode they are passed through with the service token appended. Otherwise they are
 * packed into JSON with a nonce and timestamp, AES-encrypted with the MD5 of the account's
 * security key, and signed with an MD5 over the URL path, the ciphertext and the key. The lite
 * flag is set by a constructor or setLiteFlag and read on each visit call.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.commonutils.string.MD5;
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
    private static final String TAG = HttpV4GetProcessorMilink.class.getSimpleName();

    /**
     * Chooses the parameter format on the Milink path: true sends the pairs unencrypted plus
     * serviceToken, false sends only the s/p/serviceToken triple. It is also passed to the
     * fallback processor.
     */
    protected boolean mIsLite = false;

    public HttpV4GetProcessorMilink(Network.HttpHeaderInfo httpHeaderInfo) {
        super(httpHeaderInfo);
    }

    public HttpV4GetProcessorMilink(Network.HttpHeaderInfo httpHeaderInfo, boolean isLite) {
        super(httpHeaderInfo);
        mIsLite = isLite;
    }

    @Override
    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        // All work happens in visit, so there is nothing to set up and this always reports
        // success.
        return true;
    }

    public void setLiteFlag(boolean liteFlag) {
        mIsLite = liteFlag;
    }
    
    @Override
    public String visit(Context context, String url, List<NameValuePair> params)
            throws IOException {
        String ret = null;
            // Both conditions must hold for the Milink path. If either fails, the else branch
            // sends the caller's original params rather than the rebuilt ones.
            if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
            MyLog.v("HttpV4GetProcessorMilink visit milink available");
            MyLog.v(TAG + " HttpV4GetProcessorMilink visit liteFlag == " + mIsLite + " url == " + url);
            if (params == null) {
                params = new ArrayList<NameValuePair>();
            }
            // An empty list gets one placeholder pair so the payload is never empty. When the
            // caller passes a list, this adds the pair to that list.
            if (params.size() == 0) {
                params.add(new BasicNameValuePair("dummy", "1"));
            }

            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            // With no account or no service token, no request is made and null is returned.
            if (mla == null) {
                return null;
            }
            if (TextUtils.isEmpty(mla.serviceToken)) {
                return null;
            }
            String serviceToken = mla.serviceToken;

            String cookies = mla == null ? "" : "serviceToken=" + serviceToken;
            String securityKey = mla == null ? "" : mla.sSecurity;

            List<NameValuePair> newParams = new ArrayList<NameValuePair>();
            // Lite mode copies each pair and appends the token, so params [a=1] become [a=1,
            // serviceToken=<token>].
            if (mIsLite) {
                for (NameValuePair np : params) {
                    NameValuePair lefp = new BasicNameValuePair(np.getName(), np.getValue());
                    newParams.add(lefp);
                }
                newParams.add(new BasicNameValuePair("serviceToken", serviceToken));
            } else {
                try {
                    JSONObject jo = new JSONObject();
                    for (NameValuePair p : params) {
                        jo.put(p.getName(), p.getValue());
                    }
                    // Nonce and timestamp (seconds) go into the same JSON object as the caller's
                    // pairs, so a caller key named nonce or timestamp is replaced.
                    jo.put("nonce", HttpV4GetProcessor.createNonce());
                    jo.put("timestamp", System.currentTimeMillis() / 1000);

                    String json = jo.toString();
                    // The AES key is the MD5_32 digest of the security key, not the key itself.
                    String md5Key = MD5.MD5_32(securityKey);
                    String sJson = AESEncryption.hexEncrypt(json, md5Key);

                    URL urlTemp = new URL(url);
                    // Only the URL path is signed, not the host or query. For a URL with path
                    // /api/x the signed string is "/api/x" + sJson + securityKey.
                    String md5s = MD5.MD5_32(urlTemp.getPath() + sJson + securityKey);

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

            // Utils maps the URL to a host for the Milink transport. The headers, cookie and
            // mEncryptUrl fields come from the parent processor.
            String host = Utils.userSolidHostInMilinkStatus(url);
            ret = Utils.doHttpGetFromMilink(context, host, newParams, mExtraHeaders, mHeaders,
                    cookies, "", mEncryptUrl);
        } else {
            MyLog.v("HttpV4GetProcessorMilink visit milink not available");
            ret = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV4GetProcessor(null, mIsLite));
        }
        return ret;
    }
}
