package com.xiaomi.channel.commonutils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.network.ApiCallLog;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network state and plain HTTP requests over HttpURLConnection.
 */
public class Network {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    /**
     * The calls that went wrong, by url; the link monitor reports and removes them.
     */
    public static final Map<String, ApiCallLog> apiHttpErrorInfo = new ConcurrentHashMap<String, ApiCallLog>();

    /**
     * What a response said: its code, its headers, and the url it came from after redirects.
     */
    public static class HttpHeaderInfo {
        public int ResponseCode;
        public Map<String, String> AllHeaders;
        public String realUrl;
    }

    /**
     * A response stream that closes its connection once the body has been read to its end.
     */
    public static final class DoneHandlerInputStream extends FilterInputStream {
        private boolean done;

        public DoneHandlerInputStream(InputStream stream) {
            super(stream);
        }

        @Override
        public int read(byte[] bytes, int offset, int count) throws IOException {
            if (!done) {
                int result = super.read(bytes, offset, count);
                if (result != -1) {
                    return result;
                }
            }
            done = true;
            return -1;
        }
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWIFIConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A mobile connection through the carrier's WAP gateway (its APN names "cmwap").
     */
    public static boolean isCmwap(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String extra = info.getExtraInfo();
        return !TextUtils.isEmpty(extra) && extra.toLowerCase().contains("cmwap");
    }

    /**
     * The url to request through the WAP gateway: the device's APN routes it, with the host in the
     * X-Online-Host header (see getHttpUrlConnection), so the url stays as it is.
     */
    public static String getCMWapUrl(String url) {
        return url;
    }

    /** Same as {@link #getCMWapUrl(String)} for a parsed address. */
    public static String getCMWapUrl(URL url) {
        return getCMWapUrl(url.toString());
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static HttpURLConnection getHttpUrlConnection(Context context, URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (isCmwap(context)) {
            conn.setRequestProperty("X-Online-Host", url.getAuthority());
        }
        return conn;
    }

    public static String downloadXml(Context context, URL url) throws IOException {
        return downloadXml(context, url, false, null, "UTF-8", null);
    }

    public static String downloadXml(Context context, URL url, boolean noEncryption, String userAgent,
            String encoding, String cookie) throws IOException {
        return readAll(downloadXmlAsStream(context, url, noEncryption, userAgent, cookie, null, null, false),
                encoding);
    }

    public static String downloadXml(Context context, URL url, String userAgent, String cookie,
            Map<String, String> headers, HttpHeaderInfo headerInfo) throws IOException {
        return readAll(downloadXmlAsStream(context, url, true, userAgent, cookie, headers, headerInfo, false),
                "UTF-8");
    }

    /**
     * GETs the url and returns the body's stream; the response code, headers and last url go to
     * headerInfo when it is given.
     */
    public static InputStream downloadXmlAsStream(Context context, URL url, boolean noEncryption, String userAgent,
            String cookie, Map<String, String> headers, HttpHeaderInfo headerInfo, boolean followRedirects)
            throws IOException {
        HttpURLConnection conn = getHttpUrlConnection(context, url);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setInstanceFollowRedirects(followRedirects);
        setRequestHeaders(conn, userAgent, cookie, headers);
        int code = conn.getResponseCode();
        fillHeaderInfo(conn, code, headerInfo);
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        return in == null ? null : new DoneHandlerInputStream(in);
    }

    public static String doHttpPost(Context context, String url, List<NameValuePair> params) throws IOException {
        return doHttpPost(context, url, params, null, null, null);
    }

    public static String doHttpPost(Context context, String url, List<NameValuePair> params,
            Map<String, String> headers, String userAgent, String cookie) throws IOException {
        HttpURLConnection conn = getHttpUrlConnection(context, new URL(url));
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        setRequestHeaders(conn, userAgent, cookie, headers);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        byte[] body = fromParamListToString(params).getBytes("UTF-8");
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String result = readAll(in == null ? null : new DoneHandlerInputStream(in), "UTF-8");
        if (code != HttpURLConnection.HTTP_OK) {
            MyLog.warn("Network post " + url + " returned " + code);
        }
        return result;
    }

    /**
     * The params as "name=value&amp;..." with the values url-encoded.
     */
    public static String fromParamListToString(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (pair == null || pair.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            MyLog.e(e);
        }
        return sb.toString();
    }

    /**
     * The url as it is sent over the long connection: its query string url-encoded as a whole.
     */
    public static String encryptURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        try {
            return url.substring(0, q + 1) + URLEncoder.encode(url.substring(q + 1), "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /**
     * Keeps a call whose answer was not HTTP 200, or whose body was empty, for the link monitor.
     */
    public static void traceApiResult(Context context, String url, String requestType, int responseCode,
            String response, URL finalUrl, long requestTime, long responseTime, int reqSize, int rspSize,
            int seq) {
        if (url == null || (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(response))) {
            return;
        }
        apiHttpErrorInfo.put(url, new ApiCallLog(requestType, responseCode, finalUrl, requestTime, responseTime,
                reqSize, rspSize, seq));
    }

    private static void setRequestHeaders(HttpURLConnection conn, String userAgent, String cookie,
            Map<String, String> headers) {
        if (!TextUtils.isEmpty(userAgent)) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    private static void fillHeaderInfo(HttpURLConnection conn, int code, HttpHeaderInfo headerInfo) {
        if (headerInfo == null) {
            return;
        }
        headerInfo.ResponseCode = code;
        headerInfo.realUrl = conn.getURL().toString();
        if (headerInfo.AllHeaders == null) {
            headerInfo.AllHeaders = new java.util.HashMap<String, String>();
        }
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                headerInfo.AllHeaders.put(header.getKey(), header.getValue().get(0));
            }
        }
    }

    private static String readAll(InputStream in, String encoding) throws IOException {
        if (in == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in,
                TextUtils.isEmpty(encoding) ? "UTF-8" : encoding));
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }
}
