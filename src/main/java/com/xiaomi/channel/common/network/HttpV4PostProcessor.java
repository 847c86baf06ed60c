/*
 * Sends an encrypted, signed POST for the logged-in account over a direct HttpURLConnection. visit
 * calls doHttpPostV4, which checks the network, adds a placeholder parameter when needed, and
 * reads the account's service token and security key. It then hands these to doHttpPost, which
 * opens the connection, writes the body built by fromParamListToString and reads the whole
 * response as text. After a non-null result, traffic is reported through Utils.networkCallback
 * when one is set. createNonce supplies the random nonce placed in each body.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.commonutils.string.MD5;
import com.base.utils.string.XMStringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpV4PostProcessor extends HttpPostProcessor {
    private static final String TAG = HttpV4PostProcessor.class.getSimpleName();

    @Override
    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        // visit does all the work, so no setup is needed and this always succeeds.
        return true;
    }

    @Override
    public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
        String ret = null;
        ret = doHttpPostV4(context, url, params);
        return ret;
    }

    /**
     * @throws IOException if there is no network or the request fails.
     */
    private static String doHttpPostV4(Context context, String url,
            List<NameValuePair> nameValuePairs) throws IOException {
        // With no network an IOException is thrown instead of returning null, so callers see a
        // failure rather than an empty result.
        if (!Network.hasNetwork(context)) {
            // 不进行http请求
            MyLog.e("没有网络，不进行http连接");
            throw new IOException("doHttpPostV1");
        }

        String result = null;

        try {
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<NameValuePair>();
            }
            // An empty list gets one placeholder pair so the encrypted JSON holds at least one
            // caller field. The pair is added to the caller's list.
            if (nameValuePairs.size() == 0) {
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }
            long start = System.currentTimeMillis();

            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            // A missing account or empty service token returns null without sending anything.
            if (mla == null) {
                return null;
            }
            if (TextUtils.isEmpty(mla.serviceToken)) {
                return null;
            }
            MyLog.v("HttpV4PostProcessor visit");
            // The token is URL-encoded once here, and this encoded form goes into both the Cookie
            // header and the body's serviceToken field.
            String serviceToken = URLEncoder.encode(mla.serviceToken, "UTF-8");

            String cookies = mla == null ? "" : "serviceToken=" + serviceToken;
            String userAgent = Utils.buildUserAgent(context);
            String securityKey = mla == null ? "" : mla.sSecurity;

            result = doHttpPost(context, url, nameValuePairs, null, userAgent, cookies,
                    securityKey, serviceToken);

            // Utils.checkResult is called with every result, including null, before any traffic is
            // recorded.
            Utils.checkResult(context, result);
            if (result != null) {
                // Traffic is estimated from the URL length, the length of the plain parameter list
                // and the UTF-8 length of the response.
                int postLength = Utils.getPostDataLength(nameValuePairs);
                if (Utils.networkCallback != null) {
                    Utils.networkCallback.recordTraffic(context, 1, Utils.getHttpPostTxtTraffic(
                            url.length(), postLength, XMStringUtils
                                    .getStringUTF8Length(result)));
                }
            }
            MyLog.v("http post to " + url + " params="
                    + nameValuePairs + " " + (System.currentTimeMillis() - start)
                    + " result=" + result);
        } catch (IOException e) {
            // IO failures are logged with the URL and rethrown unchanged.
            MyLog.e("error to call url:" + url + " error:"
                    + e.getMessage(), e);
            throw e;
        }
        return result;
    }

    /**
     * 封装了对于connection的设置以及对于获取服务器返回内容的基本解析。
     */
    private static String doHttpPost(Context context, String url,
            List<NameValuePair> nameValuePairs, Network.HttpHeaderInfo httpHeaderInfo,
            String userAgent, String cookies, String securityKey, String serviceToken)
            throws IOException {

        // This check runs before the try, so an empty URL surfaces as IllegalArgumentException
        // rather than being wrapped into an IOException.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url");
        }
        String result = null;
        OutputStream os = null;
        BufferedReader in = null;
        try {
            URL urlT = new URL(url);
            HttpURLConnection httpClient = Network
                    .getHttpUrlConnection(context, urlT);
            // The connection waits 10 s to connect and 15 s to read.
            httpClient.setConnectTimeout(10000);
            httpClient.setReadTimeout(15000);
            httpClient.setRequestMethod("POST");

            // request header
            if (!TextUtils.isEmpty(userAgent)) {
                httpClient.setRequestProperty("User-Agent", userAgent);
            }
            // doHttpPostV4 always passes a non-null "serviceToken=..." string, so on that path the
            // Cookie header is always set.
            if (cookies != null) {
                httpClient.setRequestProperty("Cookie", cookies);
            }

            // add nonce、timestamp、and s
            String strParams = fromParamListToString(urlT, nameValuePairs, securityKey, serviceToken);
            MyLog.v("HttpV4PostProcessor doHttpPost");
            // The body is s=<md5>&p=<ciphertext>&serviceToken=<token>. A null body means JSON or
            // AES failure, and the resulting IllegalArgumentException is wrapped into an
            // IOException by the Throwable catch below.
            if (strParams == null) {
                throw new IllegalArgumentException("nameValuePairs");
            }

            httpClient.setDoOutput(true);
            // getBytes uses the platform default charset.
            byte[] bytes = strParams.getBytes();

            os = httpClient.getOutputStream();
            os.write(bytes, 0, bytes.length);
            os.flush();
            os.close();
            // Nulling the stream after closing it keeps the finally block from closing it again.
            os = null;

            int responseCode = httpClient.getResponseCode();
            // Headers are copied only when a holder is given. doHttpPostV4 passes null, so this
            // block is skipped on that path.
            if (httpHeaderInfo != null) {
                httpHeaderInfo.ResponseCode = responseCode;
                if (httpHeaderInfo.AllHeaders == null) {
                    httpHeaderInfo.AllHeaders = new HashMap<String, String>();
                }
                for (int i = 0;; i += 2) {
                    String hKey = httpClient.getHeaderFieldKey(i);
                    String hValue = httpClient.getHeaderField(i);
                    if (hKey == null && hValue == null) {
                        break;
                    }
                    httpHeaderInfo.AllHeaders.put(hKey, hValue);
                }
            }
            in = new BufferedReader(new InputStreamReader(
                    new Network.DoneHandlerInputStream(httpClient.getInputStream())));
            String tmpLine = in.readLine();
            StringBuffer tmpStr = new StringBuffer();
            // Every line, including the last, gets the platform line separator. On Android a
            // one-line body "ok" is returned as "ok\n".
            String crlf = System.getProperty("line.separator");
            while (tmpLine != null) {
                tmpStr.append(tmpLine);
                tmpStr.append(crlf);
                tmpLine = in.readLine();
            }
            result = tmpStr.toString();
            in.close();
            in = null;
        } catch (IOException e) {
            throw e;
        } catch (Throwable t) {
            throw new IOException(t);
        } finally {
            // Closes whichever stream is still open after an exception. Close errors are ignored
            // so they do not replace the original failure.
            try {
                if (os != null) {
                    os.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
                // nothing to do
            }
        }
        return result;
    }

    /**
     * Returns "" for a null list, null when JSON building or encryption fails, and otherwise the
     * signed form body. serviceToken is appended as given, so the caller supplies it already
     * URL-encoded, as doHttpPostV4 does.
     */
    public static String fromParamListToString(URL url, List<NameValuePair> nameValuePairs, String securityKey, String serviceToken){

        String retS = "";
        if (null != nameValuePairs) {
            try {
                JSONObject jo = new JSONObject();
                for (NameValuePair p : nameValuePairs) {
                    jo.put(p.getName(), p.getValue());
                }
                // The nonce and timestamp (seconds) make each body differ even for identical
                // parameters. Caller keys with these names are replaced.
                jo.put("nonce", createNonce());
                jo.put("timestamp", System.currentTimeMillis() / 1000);
                
                String json = jo.toString();
                String md5Key = MD5.MD5_32(securityKey);
                String sJson = AESEncryption.hexEncrypt(json, md5Key);
                
                // The signed string is the URL path, then the ciphertext, then the raw security
                // key. For path /v4/x it is "/v4/x" followed by sJson and the key.
                String sourceStr = url.getPath() + sJson + securityKey;
                String md5s = MD5.MD5_32(sourceStr);
                
                retS = "s=" + md5s + "&p=" + sJson + "&serviceToken=" + serviceToken;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (AESEncryption.AESEncodeException e) {
                e.printStackTrace();
                return null;
            }
        }

        return retS;
    }

    /**
     * A new SecureRandom is made on each call. Its int is passed through Math.abs and returned in
     * decimal, so -42 gives "42".
     */
    public static String createNonce() {
        SecureRandom rand = new SecureRandom();
        int nonce = rand.nextInt();
        nonce = Math.abs(nonce);
        return String.valueOf(nonce);
    }
}
