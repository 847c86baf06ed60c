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
        HttpURLConnection conn = open(withQuery(url, params));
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

    /** url with params appended as its query string. */
    private static String withQuery(String url, List<? extends NameValuePair> params) {
        String query = NetworkUtils3.encodeParams(params);
        return query.length() > 0 ? url + (url.indexOf('?') < 0 ? "?" : "&") + query : url;
    }

    private static void setHeaders(HttpURLConnection conn, java.util.Map<String, String> headers) {
        if (headers != null) {
            for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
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

    /**
     * POSTs params form-encoded to url for the signed-in user: userId and serviceToken go in the
     * Cookie header. A status other than 200 gives null.
     */
    public static String requestWithAuth(android.content.Context context, String userId, String serviceToken,
            String url, List<? extends NameValuePair> params) throws IOException {
        java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
        headers.put("Cookie", "userId=" + userId + "; serviceToken=" + serviceToken);
        return postWithHeaders(url, params, headers);
    }

    /** POSTs params form-encoded to url (no network: null), like {@link #doPost}. */
    public static String requestWithContext(android.content.Context context, String url,
            List<? extends NameValuePair> params) throws IOException {
        return NetworkUtils3.doHttpPost(context, url, params);
    }

    /**
     * GETs url with params as its query string and the given request headers (may be null). The
     * answer's status is kept in responseInfo when one is given; a status other than 200 gives null.
     */
    public static String requestWithHeaders(android.net.Uri url, List<? extends NameValuePair> params,
            android.content.Context context, java.util.Map<String, String> headers,
            com.xiaomi.channel.base.net.ResponseInfo responseInfo) throws IOException {
        HttpURLConnection conn = open(withQuery(url.toString(), params));
        try {
            setHeaders(conn, headers);
            if (responseInfo != null) {
                responseInfo.statusCode = conn.getResponseCode();
            }
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static String postWithHeaders(String url, List<? extends NameValuePair> params,
            java.util.Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            setHeaders(conn, headers);
            java.io.OutputStream out = conn.getOutputStream();
            try {
                out.write(NetworkUtils3.encodeParams(params).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Uploads file to url for account through the attachment upload (Utils.uploadFile), telling listener
     * of its start, progress and end; true when the server answered. The one caller (the chat background
     * upload) passes false for both flags, and nothing in the tree says what true would change.
     */
    public static boolean uploadFile(android.content.Context context, String url, String account,
            final java.io.File file, final TransferListener listener, boolean flag1, boolean flag2) {
        try {
            String result = Utils.uploadFile(context, url, file, 0, file.length(), file.getName(),
                    new Utils.OnUploadProgress() {
                        @Override
                        public void onStart() {
                            listener.onStarted();
                        }

                        @Override
                        public void onUploaded(long uploaded) {
                            listener.onProgress(0, uploaded);
                        }

                        @Override
                        public void onCompleted() {
                            listener.onCompleted(file.getAbsolutePath());
                        }

                        @Override
                        public void onFailed() {
                            listener.onCancelled();
                        }
                    });
            return result != null;
        } catch (IOException e) {
            listener.onCancelled();
            return false;
        }
    }
}
