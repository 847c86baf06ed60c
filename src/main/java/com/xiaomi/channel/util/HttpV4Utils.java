/*
 * Sends HTTP GET and POST requests carrying the signed-in account's service token, either as an
 * encrypted, signed payload or, for the lite GET, as plain URL-encoded parameters. The public
 * doHttp*V4 methods hand the request to HttpHelper.httpRequest with a processor: its prepare adds
 * a profiling parameter, and its visit calls the matching private method here. Those methods
 * replace an empty parameter list with a dummy pair and send only when the account has a non-empty
 * service token. They pass the response to Utils.checkResult and record traffic when a network
 * callback is set. fromParamListToString builds the encrypted form: the parameters, a nonce and a
 * timestamp go into JSON, which is AES-encrypted with the MD5 of the security key and signed with
 * an MD5 over the path, ciphertext and key.
 */
package com.xiaomi.channel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpGetProcessor;
import com.xiaomi.channel.network.HttpPostProcessor;
import com.xiaomi.channel.common.network.HttpProfiling;
import com.xiaomi.channel.common.network.Utils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.commonutils.string.MD5;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.network.HttpHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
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

/**
 * HTTP协议请求工具
 */
public class HttpV4Utils {

    /**
     * Uses the application context from GlobalData and returns whatever HttpHelper returns from
     * the POST processor.
     */
    public static String doHttpPostV4(String url, List<NameValuePair> nameValuePairs)
            throws IOException {
        Context ctx = GlobalData.app();
        return HttpHelper.httpRequest(ctx, url, nameValuePairs, new HttpV4PostProcessor());
    }

    /**
     * A fresh header holder is handed to the processor and on to downloadXml; it is not returned,
     * so the caller sees only the body.
     */
    public static String doHttpGetV4(String url, List<NameValuePair> params)
            throws MalformedURLException, IOException {
        Context ctx = GlobalData.app();
        Network.HttpHeaderInfo httpHeaderInfo = new Network.HttpHeaderInfo();
        String result = HttpHelper.httpRequest(ctx,
                url, params, new HttpV4GetProcessor(httpHeaderInfo));
        return result;
    }

    /**
     * isLite makes visit call doGetV4Lite, which sends the parameters as a plain query string with
     * only the service token appended: no encryption and no signature.
     */
    public static String doHttpGetV4Lite(String url, List<NameValuePair> params)
            throws MalformedURLException, IOException {
        Context ctx = GlobalData.app();
        Network.HttpHeaderInfo httpHeaderInfo = new Network.HttpHeaderInfo();
        HttpV4GetProcessor hvp = new HttpV4GetProcessor(httpHeaderInfo);
        hvp.isLite = true;
        String result = HttpHelper.httpRequest(ctx, url, params, hvp);
        return result;
    }

    /**
     * Unlike the GET paths, a missing network throws IOException here instead of returning "".
     * Without an account token nothing is sent and null is returned.
     */
    private static String doHttpPostV4(Context context, String url, List<NameValuePair> nameValuePairs)
            throws IOException {
        if (!Network.hasNetwork(context)) {
            MyLog.e("没有网络，不进行http连接");
            throw new IOException("doHttpPostV1");
        }

        String result = null;

        try {
            // The dummy pair is added to the caller's own list, so a list passed in empty comes
            // back holding it.
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<NameValuePair>();
            }
            if (nameValuePairs.size() == 0) {
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }

            long startTime = System.currentTimeMillis();

            int postDataLen = 0;
            
            String cookie = "";
            String sSecurity = "";
            String serviceToken = "";
            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            // Requests go out only when the signed-in account has a non-empty service token;
            // otherwise result stays null.
            if (null != mla && !TextUtils.isEmpty(mla.serviceToken)) {
                // The URL-encoded token is used both in the Cookie header and inside the request
                // body built by fromParamListToString.
                serviceToken = URLEncoder.encode(mla.serviceToken, "UTF-8");
                cookie = (null == mla ? "" : ("serviceToken=" + serviceToken));
                sSecurity = null == mla ? "" : mla.sSecurity;
                result = doHttpPost(context, url, nameValuePairs, null, Utils
                        .buildUserAgent(context), cookie, sSecurity, serviceToken);

                Utils.checkResult(context, result);
                if (null != result) {
                    // Traffic is estimated from the URL length, the length of the posted
                    // parameters and the UTF-8 byte length of the response.
                    postDataLen = Utils.getPostDataLength(nameValuePairs);

                    if (Utils.networkCallback != null) {
                        Utils.networkCallback.recordTraffic(context,
                                1, Utils.getHttpPostTxtTraffic(url.length(),
                                        postDataLen, XMStringUtils.getStringUTF8Length(result)));
                    }
                }

                MyLog.v("http post to " + url + " params=" + nameValuePairs + " "
                        + (System.currentTimeMillis() - startTime) + " result=" + result);

            }
        } catch (IOException ioe) {
            MyLog.e("error to call url:" + url + " error:" + ioe.getMessage(), ioe);
            throw ioe;
        }

        return result;
    }

    /**
     * Decimal string of a SecureRandom int passed through Math.abs; fromParamListToString puts a
     * fresh one into every payload.
     */
    public static String createNonce() {
        SecureRandom rand = new SecureRandom();
        int nonce = Math.abs(rand.nextInt());
        return String.valueOf(nonce);
    }

    /**
     * Returns "" when the list is null or when JSON building, AES encryption or encoding fails.
     * doHttpPost turns that empty string into an error, while doGetV4 appends it after "?" as is.
     */
    public static String fromParamListToString(URL url, List<NameValuePair> nameValuePairs,
            String securityKey, String serviceToken) {

        String retS = "";
        if (nameValuePairs != null) {
            try {
                JSONObject obj = new JSONObject();
                for (NameValuePair pair : nameValuePairs) {
                    // JSONObject.put replaces earlier values, so for duplicate names the last pair
                    // wins. A pair named nonce or timestamp is overwritten by the values added
                    // next.
                    obj.put(pair.getName(), pair.getValue());
                }
                obj.put("nonce", createNonce());
                // Seconds since the epoch, not milliseconds.
                obj.put("timestamp", System.currentTimeMillis() / 1000);

                String json = obj.toString();
                // The AES key is the MD5 string of the security key, not the key itself.
                String md5Key = MD5.MD5_32(securityKey);
                String sJson = AESEncryption.hexEncrypt(json, md5Key);
                // The signature covers only the URL path, not host or query. For path "/x" it
                // hashes "/x", then the ciphertext, then the security key.
                String s = url.getPath() + sJson + securityKey;
                String md5s = MD5.MD5_32(s);
                // The result has the form s=<signature>&p=<ciphertext>&serviceToken=<token>; the
                // token arrives already URL-encoded from the callers.
                retS = "s=" + md5s + "&p=" + sJson + "&" + "serviceToken=" + serviceToken;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (AESEncryption.AESEncodeException e) {
                e.printStackTrace();
            } catch (java.io.UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retS;
    }

    /**
     * Joins the pairs as name=value separated by "&", URL-encoding values but not names. For
     * example, a pair (a, "x y") gives "a=x+y&serviceToken=" followed by the token. An empty list
     * yields a string that starts with "&".
     */
    public static String fromParamListToStringLite(List<NameValuePair> nameValuePairs,
            String serviceToken) {
        String retS = "";
        if (nameValuePairs != null) {
            int i = 0;
            try {
                for (NameValuePair pair : nameValuePairs) {

                    if (i != 0) {
                        retS += "&";
                    }
                    retS += pair.getName() + "=" + URLEncoder.encode(pair.getValue(), "UTF-8");
                    i++;
                }
                retS += "&" + "serviceToken=" + serviceToken;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return retS;
    }

    /**
     * Posts the encrypted, signed parameter string with a 10 s connect timeout and a 15 s read
     * timeout, and returns the body read line by line. Every line, the last included, is followed
     * by the platform line separator.
     */
    @SuppressLint("NewApi")
    private static String doHttpPost(Context context, String url, List<NameValuePair> nameValuePairs,
            Network.HttpHeaderInfo responseHdrs, String userAgent, String cookie, String securityKey,
            String serviceToken) throws IOException {

        // This check sits outside the try, so an empty URL surfaces as IllegalArgumentException
        // rather than IOException.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url");
        }

        OutputStream os = null;
        BufferedReader rd = null;
        try {
            URL u = new URL(url);

            HttpURLConnection conn = Network.getHttpUrlConnection(context, u);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setRequestMethod("POST");
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // An empty cookie string still sets an empty Cookie header; only null skips it.
            if (null != cookie) {
                conn.setRequestProperty("Cookie", cookie);
            }

            String strParams = fromParamListToString(u, nameValuePairs, securityKey, serviceToken);
            // Thrown inside the try, so the Throwable handler below rethrows it wrapped in an
            // IOException.
            if (TextUtils.isEmpty(strParams)) {
                throw new IllegalArgumentException("nameValuePairs");
            }
            conn.setDoOutput(true);
            // getBytes uses the platform default charset.
            byte[] b = strParams.getBytes();
            os = conn.getOutputStream();
            os.write(b, 0, b.length);
            os.flush();
            // Closing and nulling the stream here keeps the finally block from closing it a second
            // time.
            os.close();
            os = null;
            int statusCode = conn.getResponseCode();
            // doHttpPostV4 passes null, so headers are never collected on that path.
            if (responseHdrs != null) {
                responseHdrs.ResponseCode = statusCode;
                if (responseHdrs.AllHeaders == null) {
                    responseHdrs.AllHeaders = new HashMap<String, String>();
                }
                for (int i = 0;; i += 2) {
                    String headerFiledKey = conn.getHeaderFieldKey(i);
                    String headerField = conn.getHeaderField(i);

                    if (headerFiledKey == null && headerField == null) {
                        break;
                    }

                    responseHdrs.AllHeaders.put(headerFiledKey, headerField);
                }
            }

            // With HttpURLConnection, an error status makes getInputStream throw IOException, so
            // error bodies are not returned.
            rd = new BufferedReader(new InputStreamReader(new Network.DoneHandlerInputStream(conn.getInputStream())));
            String line = rd.readLine();
            StringBuffer s = new StringBuffer();
            String LineSeparator = System.getProperty("line.separator");
            while (line != null) {
                s.append(line);
                s.append(LineSeparator);
                line = rd.readLine();
            }
            String retS = s.toString();

            rd.close();
            rd = null;
            return retS;
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            throw new IOException(e);
        } finally {
            // Errors while closing are swallowed so they cannot replace the result or the
            // exception already in flight.
            try {
                if (os != null) {
                    os.close();
                    os = null;
                }
                if (rd != null) {
                    rd.close();
                    rd = null;
                }
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    /**
     * Plain-parameter GET: without a network it returns "" instead of throwing, and without an
     * account token it returns null.
     */
    private static String doGetV4Lite(String url, List<NameValuePair> nameValuePairs, Context context,
            HashMap<String, String> headers, Network.HttpHeaderInfo headerInfo)
            throws MalformedURLException, IOException {
        if (!Network.hasNetwork(context)) {
            MyLog.e("没有网络，不进行http连接");
            return "";
        }
        String result = null;
        String finalURL = url;
        try {
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<NameValuePair>();
            }
            if (nameValuePairs.size() == 0) {
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }

            String cookie = "";
            String serviceToken = "";
            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            if (null != mla && !TextUtils.isEmpty(mla.serviceToken)) {
                serviceToken = URLEncoder.encode(mla.serviceToken, "UTF-8");
                cookie = (null == mla ? "" : ("serviceToken=" + serviceToken));
                MyLog.v("HttpV4Utils cookie set");
                if (nameValuePairs != null && nameValuePairs.size() != 0) {
                    finalURL += "?" + fromParamListToStringLite(nameValuePairs, serviceToken);
                    result = Network.downloadXml(context, new URL(finalURL), Utils
                            .buildUserAgent(context), cookie, headers, headerInfo);
                } else {
                    result = Network.downloadXml(context, new URL(finalURL), true, Utils
                            .buildUserAgent(context), "UTF-8", cookie);
                }
                // Unlike the POST path, the response is checked only when it is non-null.
                if (null != result) {
                    Utils.checkResult(context, result);

                    if (Utils.networkCallback != null) {
                        // Traffic counts the full URL with its query string plus the UTF-8 byte
                        // length of the response.
                        Utils.networkCallback.recordTraffic(context,
                                1, Utils.getHttpGetTxtTraffic(finalURL.length(),
                                        XMStringUtils.getStringUTF8Length(result)));
                    }
                }
                MyLog.v("http get from " + url + ", params = " + nameValuePairs
                        + ", result=" + result);
            }
        } catch (IOException ioe) {
            MyLog.e("error to call url:" + url + " error:" + ioe.getMessage(), ioe);
            throw ioe;
        }

        return result;

    }

    /**
     * Same flow as doGetV4Lite, but the query string is the encrypted, signed form and the
     * account's sSecurity serves as the key.
     */
    private static String doGetV4(String url, List<NameValuePair> nameValuePairs, Context context,
            HashMap<String, String> headers, Network.HttpHeaderInfo headerInfo)
            throws MalformedURLException, IOException {
        if (!Network.hasNetwork(context)) {
            MyLog.e("没有网络，不进行http连接");
            return "";
        }
        String result = null;
        String finalURL = url;
        try {
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<NameValuePair>();
            }
            if (nameValuePairs.size() == 0) {
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }

            String cookie = "";
            String sSecurity = "";
            String serviceToken = "";
            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            if (null != mla && !TextUtils.isEmpty(mla.serviceToken)) {
                serviceToken = URLEncoder.encode(mla.serviceToken, "UTF-8");
                cookie = (null == mla ? "" : ("serviceToken=" + serviceToken));
                MyLog.v("HttpV4Utils cookie set");
                sSecurity = null == mla ? "" : mla.sSecurity;
                if (nameValuePairs != null && nameValuePairs.size() != 0) {
                    // The URL object is made before "?" is appended, so the signature covers the
                    // path of the base URL.
                    finalURL += "?" + fromParamListToString(new URL(finalURL), nameValuePairs, sSecurity, serviceToken);
                    result = Network.downloadXml(context, new URL(finalURL), Utils
                            .buildUserAgent(context), cookie, headers, headerInfo);
                } else {
                    result = Network.downloadXml(context, new URL(finalURL), true, Utils
                            .buildUserAgent(context), "UTF-8", cookie);
                }
                if (null != result) {
                    Utils.checkResult(context, result);

                    if (Utils.networkCallback != null) {
                        Utils.networkCallback.recordTraffic(context,
                                1, Utils.getHttpGetTxtTraffic(finalURL.length(),
                                        XMStringUtils.getStringUTF8Length(result)));
                    }
                }
                MyLog.v("http get from " + url + ", params = " + nameValuePairs
                        + ", result=" + result);
            }
        } catch (IOException ioe) {
            MyLog.e("error to call url:" + url + " error:" + ioe.getMessage(), ioe);
            throw ioe;
        }

        return result;
    }

    public static void test() {
    }

    /**
     * Keeps the header holder given at construction so visit can pass it to downloadXml.
     */
    private static class HttpV4GetProcessor extends HttpGetProcessor {
        /**
         * Set by doHttpGetV4Lite after construction and before the request is made.
         */
        boolean isLite = false; // 是否使用不加密的明文参数

        Network.HttpHeaderInfo mHeader = null;
        public HttpV4GetProcessor(Network.HttpHeaderInfo headers) {
            super(headers);
            mHeader = headers;
        }

        @Override
        public boolean prepare(Context context, String url, List<NameValuePair> params)
                throws IOException {
            // Adds the profiling string to the caller's parameter list only when there is one;
            // prepare itself always returns true.
            String perfString = HttpProfiling.generatePerfString();
            if (!TextUtils.isEmpty(perfString)) {
                params.add(new BasicNameValuePair("extend_20121011_data", perfString));
            }
            return true;
        }

        @Override
        public String visit(Context context, String url, List<NameValuePair> params)
                throws IOException {

            // No extra request headers are passed; only the header holder from the constructor
            // goes through.
            return isLite ? doGetV4Lite(url, params, context, null, mHeader)
                    : doGetV4(url, params, context, null, mHeader);
        }
    }

    /**
     * 用于POST的HttpProcessor。
     */
    private static class HttpV4PostProcessor extends HttpPostProcessor {

        /**
         * Same profiling step as the GET processor, adding the parameter before the POST body is
         * encrypted.
         */
        @Override
        public boolean prepare(Context context, String url, List<NameValuePair> params)
                throws IOException {
            String perfString = HttpProfiling.generatePerfString();
            if (!TextUtils.isEmpty(perfString)) {
                params.add(new BasicNameValuePair("extend_20121011_data", perfString));
            }
            return true;
        }

        @Override
        public String visit(Context context, String url, List<NameValuePair> params)
                throws IOException {

            // Calls the private overload that takes a Context, not the public two-argument method.
            return doHttpPostV4(context, url, params);
        }
    }
}
