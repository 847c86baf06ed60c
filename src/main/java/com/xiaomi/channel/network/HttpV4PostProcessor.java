/*
 * Performs V4 POST requests over HttpURLConnection, with the parameters encrypted into the request
 * body. visit calls doHttpPostV4, which requires a network, pads empty parameters, reads the
 * service token and security value from MLAccount, and calls doHttpPost. doHttpPost opens the
 * connection, sets timeouts, User-Agent and Cookie, writes the body from fromParamListToString,
 * and reads the response line by line. The body has the form s=<signature>&p=<hex
 * ciphertext>&serviceToken=<token> and is built the same way as the GET query in
 * HttpV4GetProcessor. Results go to Utils.checkResult, and traffic is recorded through
 * Utils.networkCallback.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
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

public class HttpV4PostProcessor extends HttpPostProcessor {

    private static final String TAG = "HttpV4PostProcessor";

    @Override
    public boolean prepare(Context ctx, String uri, List<NameValuePair> nameValuePairs) throws IOException {
        // Always reports readiness, so no setup step runs before visit.
        return true;
    }

    @Override
    public String visit(Context ctx, String url, List<NameValuePair> nameValuePairs) throws IOException {
        return doHttpPostV4(ctx, url, nameValuePairs);
    }

    /**
     * Unlike the GET processor, having no network throws an IOException rather than returning "".
     * A missing token returns null without sending anything.
     */
    private static String doHttpPostV4(Context context, String url,
                                       List<NameValuePair> nameValuePairs) throws IOException {
        if (!Network.hasNetwork(context)) {
            MyLog.e("没有网络，不进行http连接");
            throw new IOException("doHttpPostV1");
        }

        String rspData = null;
        String cookie;
        String serviceToken;
        String sSecurity;
        try {
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<>();
            }
            if (nameValuePairs.size() == 0) {
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }
            // Start time for the elapsed milliseconds written to the verbose log.
            long time = System.currentTimeMillis();
            MLAccount mla = MLAccount.getInstance();
            if (mla == null || TextUtils.isEmpty(mla.getServiceToken())) {
                return null;
            }
            serviceToken = URLEncoder.encode(mla.getServiceToken(), "UTF-8");
            if (mla == null) {
                cookie = "";
            } else {
                cookie = "serviceToken=" + serviceToken;
            }
            if (mla == null) {
                sSecurity = "";
            } else {
                sSecurity = mla.getSSecurity();
            }
            // null is passed as the response header holder, so the header-collecting block in
            // doHttpPost does not run on this path.
            rspData = doHttpPost(context, url, nameValuePairs, null, Utils.buildUserAgent(context), cookie, sSecurity, serviceToken);
            // doHttpPost either returns a string or throws, so rspData is non-null whenever this
            // line is reached.
            Utils.checkResult(context, rspData);
            if (rspData != null) {
                // Traffic uses the URL length, the post length that Utils.getPostDataLength
                // computes from the plain pairs rather than the encrypted body, and the UTF-8
                // length of the response.
                int postLen = Utils.getPostDataLength(nameValuePairs);
                if (Utils.networkCallback != null) {
                    Utils.networkCallback.recordTraffic(context, 1,
                            Utils.getHttpPostTxtTraffic(url.length(), postLen,
                                    XMStringUtils.getStringUTF8Length(rspData)));
                }
            }
            MyLog.v("http post to " + url + " params=" + nameValuePairs
                    + " " + (System.currentTimeMillis() - time)
                    + " result=" + rspData);
        } catch (IOException e) {
            MyLog.e("error to call url:" + url + " error:" + e.getMessage(), e);
            throw e;
        }
        return rspData;
    }


    /**
     * Throws IllegalArgumentException for an empty url before any connection is opened. After that
     * point, failures come out as IOException.
     */
    private static String doHttpPost(Context context, String url, List<NameValuePair> nameValuePairs,
                                     Network.HttpHeaderInfo responseHdrs, String userAgent, String cookie, String sSecurity, String serviceToken) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url");
        }

        HttpURLConnection conn = null;
        OutputStream out = null;
        BufferedReader reader = null;
        try {
            URL url1 = new URL(url);
            conn = Network.getHttpUrlConnection(context, url1);
            // The connect timeout is 10 s and the read timeout is 15 s; HttpURLConnection takes
            // both in milliseconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // A null cookie sends no Cookie header; doHttpPostV4 always passes a non-null one.
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }

            String strParams = fromParamListToString(url1, nameValuePairs, sSecurity, serviceToken);
            // fromParamListToString returns null when JSON building or encryption fails. The
            // IllegalArgumentException thrown in that case is turned into an IOException by the
            // Throwable handler below.
            if (strParams != null) {
                conn.setDoOutput(true);
                byte[] xmlByte;
                // getBytes() without arguments encodes with the platform default charset.
                xmlByte = strParams.getBytes();
                out = conn.getOutputStream();
                out.write(xmlByte, 0, xmlByte.length);
                out.flush();
                // Closing the stream and setting it to null keeps the finally block from closing
                // it a second time.
                out.close();
                out = null;
            } else {
                throw new IllegalArgumentException("nameValuePairs");
            }

            int responseCode = conn.getResponseCode();
            // Response headers are collected only when a holder is supplied. The map is created on
            // first use, and an existing entry with the same key is overwritten.
            if (responseHdrs != null) {
                responseHdrs.ResponseCode = responseCode;
                if (responseHdrs.AllHeaders == null) {
                    responseHdrs.AllHeaders = new HashMap<>();
                }

                String key;
                String val;
                for (int i = 0; ; i++) {
                    key = conn.getHeaderFieldKey(i);
                    val = conn.getHeaderField(i);
                    if (key == null && val == null) {
                        break;
                    }

                    responseHdrs.AllHeaders.put(key, val);
                    // header index advances by two per pass
                    i++;
                }
            }

            // Each line is appended with the system line.separator, including the last line, so a
            // non-empty body always ends with a separator whatever terminators the server sent.
            reader = new BufferedReader(new InputStreamReader(new Network.DoneHandlerInputStream(conn.getInputStream())));
            String line;
            StringBuilder response = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            line = reader.readLine();
            while (line != null) {
                response.append(line).append(lineSeparator);
                line = reader.readLine();
            }
            reader.close();
            reader = null;
            return response.toString();
        } catch (IOException e) {
            // IOExceptions pass through unchanged. Any other Throwable, including the
            // nameValuePairs IllegalArgumentException, is wrapped in a new IOException.
            throw e;
        } catch (Throwable e) {
            throw new IOException(e);
        } finally {
            // Errors while closing are ignored, so cleanup cannot replace the returned body or the
            // exception already being thrown.
            try {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds the same string as HttpV4GetProcessor.fromParamListToString, but any failure returns
     * null instead of "", and doHttpPost treats null as invalid parameters. A null list still
     * returns "", which is posted as an empty body.
     */
    public static String fromParamListToString(URL url, List<NameValuePair> nameValuePairs, String sSecurity, String serviceToken) {
        StringBuilder retS = new StringBuilder("");
        if (nameValuePairs != null) {
            try {
                JSONObject obj = new JSONObject();
                for (NameValuePair nameValuePair : nameValuePairs) {
                    obj.put(nameValuePair.getName(), nameValuePair.getValue());
                }
                //增加nonce和timestamp的支持
                obj.put("nonce", createNonce());
                obj.put("timestamp", System.currentTimeMillis() / 1000);
                String json = obj.toString();
                String md5Key = MD5.MD5_32(sSecurity);
                String sJson = AESEncryption.hexEncrypt(json, md5Key);

                String s = url.getPath() + sJson + sSecurity;
                String md5s = MD5.MD5_32(s);
                retS.append("s=").append(md5s).append("&p=").append(sJson).append("&serviceToken=").append(serviceToken);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (AESEncryption.AESEncodeException e) {
                e.printStackTrace();
                return null;
            } catch (java.io.UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return retS.toString();
    }

    /**
     * Creates a new SecureRandom and returns the absolute value of its random int as a decimal
     * string.
     */
    public static String createNonce() {
        SecureRandom rand = new SecureRandom();
        int nonce = rand.nextInt();
        nonce = Math.abs(nonce);
        return String.valueOf(nonce);
    }
}
