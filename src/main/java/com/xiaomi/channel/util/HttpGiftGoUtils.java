/*
 * Sends authenticated gift requests over HTTP. The public POST and GET entry points hand
 * HttpHelper.httpRequest a processor whose visit callback calls the matching private routine here.
 * Each routine first checks for a network, a signed-in account with a uuid, and a non-empty
 * GiftUtils.mGoSecret. If the account or the secret is missing, it returns null without sending
 * anything. Parameters are packed by fromParamListToString into an AES-encrypted JSON payload plus
 * an MD5 signature, sent as the POST body or appended as the GET query, with the uuid as a cookie.
 * Non-null replies are reported to Utils.networkCallback for traffic counting.
 */
package com.xiaomi.channel.util;

import com.xiaomi.channel.gift.utils.GiftUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpGetProcessor;
import com.xiaomi.channel.network.HttpPostProcessor;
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
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGiftGoUtils {

    /**
     * Runs the POST through HttpHelper with a processor whose visit delegates to the private
     * context-taking overload, which yields null when the account uuid or the secret is missing.
     */
    public static String doHttpPostGiftGo(String url, List<NameValuePair> params) throws IOException {
        return HttpHelper.httpRequest(
                GlobalData.app(), url, params, new HttpGiftGoPostProcessor());
    }

    /**
     * The header holder is created fresh on each call and handed to the GET processor, which
     * passes it down to Network.downloadXml; it is not returned to the caller.
     */
    public static String doHttpGetGiftGo(String url, List<NameValuePair> params) throws MalformedURLException, IOException {
        Network.HttpHeaderInfo mHeader=new Network.HttpHeaderInfo();
        String result=HttpHelper.httpRequest(
                GlobalData.app(), url, params, new HttpGiftGoGetProcessor(mHeader));
       return result;
    }
    public static void test(){

    }
    /**
     * prepare returns true, so no pre-check stops the request; visit forwards to the private POST
     * routine.
     */
    private static class HttpGiftGoPostProcessor extends HttpPostProcessor {

        @Override
        public boolean prepare(Context context, String url,
                List<NameValuePair> params) throws IOException {
            return true;
        }

        @Override
        public String visit(Context context, String url,
                List<NameValuePair> params) throws IOException {
            return doHttpPostGiftGo(context,url,params);
        }
    }

    /**
     * Keeps its own reference to the header holder so visit can pass it to doGetGiftGo as the
     * target for response headers.
     */
    private static class HttpGiftGoGetProcessor extends HttpGetProcessor {
        Network.HttpHeaderInfo mHeader;
        public HttpGiftGoGetProcessor(Network.HttpHeaderInfo header) {
            super(header);
            mHeader=header;
        }

        @Override
        public boolean prepare(Context context, String url, List<NameValuePair> params) throws IOException {
            return true;
        }

        @Override
        public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
            return doGetGiftGo(url, params, context, null, mHeader);
        }
    }

    /**
     * Throws IOException when there is no network, but returns null without sending when the
     * account, its uuid or the secret is absent, so callers must treat null as not sent.
     */
    private static String doHttpPostGiftGo(Context context, String urlString, List<NameValuePair> nameValuePairs)
            throws IOException {
        if (!Network.hasNetwork(context)) {
            MyLog.e("没有网络，不进行http连接");
            throw new IOException("doHttpPostGiftGo");
        }

        try {
            String returnContent = null;
            // An empty list supplied by the caller gets the placeholder added in place, because
            // the same list object is used from here on.
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<NameValuePair>();
            }
            if (nameValuePairs.size() == 0) {
                // placeholder parameter so the parameter list is never empty
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }
            // Start time for the elapsed milliseconds written to the verbose log below.
            long begin = System.currentTimeMillis();

            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            if (mla == null || TextUtils.isEmpty(mla.uuid)) {
                return returnContent;
            }

            // URL-encoding the uuid keeps characters such as ';' or '=' from breaking the Cookie
            // header syntax.
            String cookiePair = "";
            if (mla != null) {
                cookiePair = "uuid=" + java.net.URLEncoder.encode(mla.uuid, "UTF-8");
            }
            // The shared secret both keys the AES encryption and salts the signature, so without
            // it nothing can be signed.
            String securityKey = GiftUtils.mGoSecret;
            if(TextUtils.isEmpty(securityKey)){
                return returnContent;
            }
            returnContent = doHttpPost(context, urlString, nameValuePairs,null,
                    Utils.buildUserAgent(context),
                    cookiePair,
                    securityKey);
            // Traffic is recorded only for a non-null reply, from the URL length, the plain
            // parameter length as measured by Utils.getPostDataLength, and the UTF-8 length of the
            // reply.
            if (returnContent != null) {
                int postDataLength = Utils.getPostDataLength(nameValuePairs);

                if (Utils.networkCallback != null) {
                    Utils.networkCallback.recordTraffic(context,
                                                        1,
                                                        Utils.getHttpPostTxtTraffic(urlString.length(),
                                                                                    postDataLength,
                                                                                    XMStringUtils.getStringUTF8Length(returnContent)));
                }
            }

            MyLog.v("http post to " + urlString + " params=" + nameValuePairs + " "
                            + (System.currentTimeMillis() - begin) + " result=" + returnContent
            );

            return returnContent;
        } catch (IOException e) {
            MyLog.e("error to call url:" + urlString + " error:" + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Draws a signed int from SecureRandom and returns its absolute value as decimal text, e.g.
     * -42 becomes "42".
     */
    public static String createNonce() {
        Random rand = new SecureRandom();

        int nonce = rand.nextInt();

        return String.valueOf(Math.abs(nonce));
    }

    /**
     * Puts every pair into one JSON object with a nonce and a Unix time in seconds, then
     * AES-encrypts the JSON with MD5.MD5_32 of the secret as key. s is MD5.MD5_32 of url path +
     * encrypted text + secret; e.g. path /gift/send, ciphertext ABC and secret k give
     * s=MD5("/gift/sendABCk")&p=ABC. A null list or any thrown step yields an empty string.
     */
    public static String fromParamListToString(URL url, List<NameValuePair> values, String secret) {
        String retS = "";

        if (values != null) {
            try {
                JSONObject object = new JSONObject();
                for (NameValuePair pair : values) {
                    // Duplicate names overwrite each other, so the last value wins; a pair named
                    // nonce or timestamp is replaced by the values put next.
                    object.put(pair.getName(), pair.getValue());
                }
                object.put("nonce", createNonce());
                object.put("timestamp", System.currentTimeMillis() / 1000);

                String json = object.toString();
                String md5Key = MD5.MD5_32(secret);

                String sJson = AESEncryption.hexEncrypt(json, md5Key);

                String path = url.getPath();
                // The URL path is part of the signed string, so the same p sent to a different
                // path produces a different s.
                String s = path + sJson + secret;

                //md5(path+p+secret)
                String md5s = MD5.MD5_32(s);
                retS = "s=" + md5s + "&p=" + sJson;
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
     * Joins pairs as name=value with & between them, URL-encoding only the values in UTF-8; e.g.
     * (a,"x y"),(b,"1") gives a=x+y&b=1. A null list gives an empty string.
     */
    public static String fromParamListToStringLite(List<NameValuePair> values) {
        String retS = "";

        if (values != null) {
            int i = 0;
            try {
                for (NameValuePair pair : values) {
                    if (i != 0) {
                        retS += "&";
                    }
                    retS += pair.getName() + "=" + java.net.URLEncoder.encode(pair.getValue(), "UTF-8");

                    i++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return retS;
    }

    /**
     * Posts the signed form body with a 10 s connect and 15 s read timeout and optional User-Agent
     * and Cookie headers, fills responseHdrs when one is given, and returns the reply text. Any
     * non-IO Throwable is wrapped in an IOException, so callers handle one exception type.
     */
    @SuppressLint("NewApi")
    private static String doHttpPost(Context context, String urlString,
                                     List<NameValuePair> nameValuePairs, Network.HttpHeaderInfo responseHdrs,
                                     String userAgent,
                                     String cookiePair,
                                     String secret) throws IOException {

        if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("url");
        }

        OutputStream os = null;
        BufferedReader breader = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = Network.getHttpUrlConnection(context, url);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");

            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (cookiePair != null) {
                connection.setRequestProperty("Cookie", cookiePair);
            }


            String strParams = fromParamListToString(url, nameValuePairs, secret);
            if (strParams == null) {
                throw new IllegalArgumentException("nameValuePairs");
            } else {
                connection.setDoOutput(true);

                byte[] data = strParams.getBytes();
                os = connection.getOutputStream();
                os.write(data, 0, data.length);
                os.flush();
                // Closing here and then nulling os keeps the finally block from closing the stream
                // a second time.
                os.close();
                os = null;
            }

            // getResponseCode sends the request and blocks until the status line arrives or the
            // read timeout expires.
            int respCode = connection.getResponseCode();
            if (responseHdrs != null) {
                responseHdrs.ResponseCode = respCode;
                if (responseHdrs.AllHeaders == null) {
                    responseHdrs.AllHeaders = new HashMap<String, String>();
                }
                for (int i = 0; ; i++) {
                    String mapKey = connection.getHeaderFieldKey(i);
                    String mapValue = connection.getHeaderField(i);
                    if (mapKey == null && mapValue == null) {
                        break;
                    }
                    responseHdrs.AllHeaders.put(mapKey, mapValue);
                    // the index advances by two per pass
                    i++;
                }
            }

            // readLine strips line endings and the loop appends the platform separator after every
            // line, so a non-empty reply always ends with one and an empty reply gives "".
            InputStreamReader reader = new InputStreamReader(new Network.DoneHandlerInputStream(connection.getInputStream()));
            breader = new BufferedReader(reader);
            String tempLine = breader.readLine();
            StringBuffer tempStr = new StringBuffer();
            String crlf = System.getProperty("line.separator");
            while (tempLine != null) {
                tempStr.append(tempLine);
                tempStr.append(crlf);
                tempLine = breader.readLine();
            }
            String returnContent = tempStr.toString();
            breader.close();
            breader = null;
            return returnContent;
        } catch (IOException ioe) {
            throw ioe;
        } catch (Throwable t) {
            throw new IOException(t);
        } finally {
            // Runs on success and on failure; close errors are swallowed so they cannot replace
            // the result or the original exception.
            try {
                if (os != null) {
                    os.close();
                }
                if (breader != null) {
                    breader.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Unlike the POST routine, no network gives an empty string instead of an exception, while a
     * missing uuid or secret still gives null.
     */
    private static String doGetGiftGo(String urlString, List<NameValuePair> nameValuePairs,
                                     Context context, HashMap<String, String> headers, Network.HttpHeaderInfo responseHeaderInfo)
            throws MalformedURLException, IOException {


        if (!Network.hasNetwork(context)) {
            MyLog.e("没有网络，不进行http连接");
            return "";
        }

        String returnContent = null;
        String finalUrlString = urlString;
        try {
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList<NameValuePair>();
            }
            if (nameValuePairs.size() == 0) {
                // placeholder parameter so the parameter list is never empty
                nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
            }

            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            if (mla == null || TextUtils.isEmpty(mla.uuid)) {
                return returnContent;
            }

            String cookiePair = "";
            if (mla != null) {
                cookiePair = "uuid=" + java.net.URLEncoder.encode(mla.uuid, "UTF-8");
            }
            String securityKey = GiftUtils.mGoSecret;
            if(TextUtils.isEmpty(securityKey)){
                return returnContent;
            }

            if (nameValuePairs == null || nameValuePairs.size() == 0) {
                returnContent = Network.downloadXml(context, new URL(finalUrlString), true, Utils.buildUserAgent(context), "UTF-8", cookiePair);
            } else {
                // The signed s and p pair becomes the query string, e.g. .../path?s=...&p=...; the
                // signature uses the URL's path taken before the query is added.
                String paramString = fromParamListToString(new URL(finalUrlString), nameValuePairs, securityKey);
                finalUrlString = finalUrlString + "?" + paramString;
                returnContent = Network.downloadXml(context, new URL(finalUrlString), Utils.buildUserAgent(context),
                        cookiePair, headers, responseHeaderInfo);
            }

            // Traffic counts the full URL length, including the appended query, plus the UTF-8
            // length of the reply.
            if (returnContent != null) {
                if (Utils.networkCallback != null) {
                    Utils.networkCallback.recordTraffic(context,
                                                        1,
                                                        Utils.getHttpGetTxtTraffic(finalUrlString.length(),
                                                                                   XMStringUtils.getStringUTF8Length(returnContent)));
                }
            }

            MyLog.v("http get from " + finalUrlString + ", params = " + nameValuePairs + ", result=" + returnContent);
        } catch (IOException e) {
            MyLog.e("error to call url:" + finalUrlString + " error:" + e.getMessage(), e);
            throw e;
        }

        return returnContent;
    }
}
