package com.xiaomi.channel.common.network;

import com.base.app.GlobalData;
import com.base.utils.network.NetworkUtils3;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Plain HTTP requests to the app's web API: a GET with the parameters in the query string, or a
 * POST with them form-encoded (NetworkUtils3.doHttpPost), returning the answer's body. A status
 * other than 200 gives null; a failed GET throws IOException.
 */
public class HttpClientUtils {
    private static final int TIMEOUT = 15000;

    /** GETs url with params appended as its query string. */
    public static String doGet(String url, List<? extends NameValuePair> params) throws IOException {
        String query = NetworkUtils3.encodeParams(params);
        if (query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = open(url);
        try {
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** POSTs params form-encoded to url (no network: null). */
    public static String doPost(String url, List<? extends NameValuePair> params) throws IOException {
        return NetworkUtils3.doHttpPost(GlobalData.app(), url, params);
    }

    /** Same as {@link #doGet}. */
    public static String httpGet(String url, List<? extends NameValuePair> params) throws IOException {
        return doGet(url, params);
    }

    /** Same as {@link #doPost}. */
    public static String httpPost(String url, List<? extends NameValuePair> params) throws IOException {
        return doPost(url, params);
    }

    /** Same as {@link #doPost}. */
    public static String post(String url, List<? extends NameValuePair> params) throws IOException {
        return doPost(url, params);
    }

    /** Same as {@link #doPost}. */
    public static String request(String url, List<? extends NameValuePair> params) throws IOException {
        return doPost(url, params);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
