package com.base.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.log.MyLog;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态与简单的 http 请求.
 */
public class NetworkUtils3 {
    private static final String TAG = "NetworkUtils";
    private static final int TIMEOUT = 15000;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return ConnectivityManager 的网络类型 (如 TYPE_WIFI, TYPE_MOBILE), 无网络时为 -1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * @return 域名解析出的全部地址, 解析失败时为空列表
     */
    public static List<String> queryHostAddresses(String host) {
        List<String> result = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                result.add(address.getHostAddress());
            }
        } catch (Exception e) {
            MyLog.w(TAG, "queryHostAddresses " + host, e);
        }
        return result;
    }

    /**
     * @return url 编码的 a=1&amp;b=2
     */
    public static String encodeParams(List<? extends NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            MyLog.e(TAG, "encodeParams", e);
        }
        return sb.toString();
    }

    /**
     * Posts the params form-encoded.
     *
     * @return 响应内容, 失败时为 null
     */
    public static String doHttpPost(Context context, String url, List<? extends NameValuePair> params) {
        if (!isNetworkConnected(context)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(encodeParams(params).getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            MyLog.e(TAG, "doHttpPost " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads the url into the stream and closes the stream.
     *
     * @return 下载完整时为 true
     */
    public static boolean downloadToStream(String url, OutputStream out) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream()) {
                copy(in, out);
            }
            return true;
        } catch (Exception e) {
            MyLog.e(TAG, "downloadToStream " + url, e);
            return false;
        } finally {
            try {
                out.close();
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
