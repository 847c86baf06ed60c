/*
 * Wraps HttpURLConnection to send GET or POST requests, or to download a file, to one URL and
 * report a NetworkSuccessStatus. Callers build a Connection with a URL, add key/value parameters,
 * choose the method with setMethod and then call execute or requestFile. For GET, handlerUrl
 * appends the stored parameters to the URL once, before connecting. For POST, the caller passes
 * the body string, which paramsToString or paramsToJson can build from the same parameters.
 * execute retries failed attempts using a counter that is kept on the instance.
 */
package com.xiaomi.channel.comic.network;

import android.text.TextUtils;
import android.util.Log;

import com.base.log.MyLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public class Connection {

    private URL mUrl;
    private String mUrlString;
    /**
     * Holds request parameters keyed by name; addParamter and addParamterMap store only non-empty
     * values.
     */
    private ConcurrentMap<String, String> mParamters;
    /**
     * Counts retries made by execute; it is only ever incremented, so it caps retries across every
     * execute call on this instance.
     */
    private int mTryCount;
    /**
     * Connect timeout in milliseconds (10 s); the read timeout below is 8 s.
     */
    private static final int CONN_TIME_OUT = 10000;
    private static final int READ_TIME_OUT = 8 * 1000;
    private static final int MAX_TRY_COUNT = 3;

    /**
     * True sends GET, false sends POST; handlerUrl also checks it, so parameters go into the URL
     * only for GET.
     */
    private boolean isGet = true;
    /**
     * Set once handlerUrl has appended the parameters, so retries and later calls do not append
     * them a second time.
     */
    private boolean mUrlHandled;

    private static final String POST = "POST";
    private static final String GET = "GET";

    /**
     * Throws RuntimeException for a null or empty URL, so mUrlString is never empty after
     * construction.
     */
    public Connection(String url) {
        mParamters = new ConcurrentHashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("Connection URL is Empty!!!!!!");
        }
        mUrlString = url;
    }

    /**
     * Pairs with a null or empty key or value are silently dropped; putting a key that already
     * exists replaces its earlier value.
     */
    public void addParamter(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        mParamters.put(key, value);
    }

    /**
     * Copies only the entries whose value is non-empty; a null or empty map leaves the parameters
     * unchanged.
     */
    public void addParamterMap(HashMap<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        for (String key : map.keySet()) {
            if (!TextUtils.isEmpty(map.get(key))) {
                mParamters.put(key, map.get(key));
            }
        }
    }

    /**
     * Pass true for GET and false for POST.
     */
    public void setMethod(boolean method) {
        isGet = method;
    }

    public RequestResult execute() {
        return execute(null);
    }

    /**
     * param is the POST body and is ignored for GET. A null result or IO_ERROR triggers a
     * recursive retry while mTryCount < 3. With the counter at 0, one call makes at most 4
     * attempts (0→1→2→3). A later call on the same instance starts from the counter already
     * reached.
     */
    public RequestResult execute(String param) {
        RequestResult result = null;
        if (isGet) {
            result = doGet();
        } else {
            result = doPost(param);
        }
        if ((result == null || result.getStatus() == NetworkSuccessStatus.IO_ERROR) && mTryCount < MAX_TRY_COUNT) {
            mTryCount++;
            return execute(param);
        }
        return result;
    }

    /**
     * Downloads the GET response body into file. It returns null for a null file and OK for a 200
     * response copied in full. It returns RESULT_EMPTY_ERROR for other status codes, exceptions,
     * or a non-empty file shorter than the reported content length. It does not retry.
     */
    public NetworkSuccessStatus requestFile(File file) {
        if (file == null) {
            return null;
        }
        // Appends the parameters to the URL only while the method is GET.
        handlerUrl();

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream out = null;

        try {
            mUrl = new URL(mUrlString);
            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setConnectTimeout(CONN_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setRequestMethod(GET);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                out = new FileOutputStream(file);
                is = new BufferedInputStream(conn.getInputStream(), 8192);
                byte[] buf = new byte[1024];
                int read;
                while ((read = is.read(buf, 0, buf.length)) > 0) {
                    out.write(buf, 0, read);
                }
                out.flush();
                long length = file.length();
                // A file with some bytes but fewer than Content-Length is deleted; for example,
                // 500 bytes written against a length of 1000 fails. A zero-length file skips this
                // check and reports OK.
                if (length > 0 && length < conn.getContentLength()) {
                    file.delete();
                    return NetworkSuccessStatus.RESULT_EMPTY_ERROR;
                }
                return NetworkSuccessStatus.OK;
            } else {
                return NetworkSuccessStatus.RESULT_EMPTY_ERROR;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

        // Reached only when one of the exceptions above was caught.
        return NetworkSuccessStatus.RESULT_EMPTY_ERROR;
    }

    /**
     * Returns OK with the body decoded in the platform default charset, or IO_ERROR for a non-200
     * status or any caught Throwable. It never returns null.
     */
    private RequestResult doGet() {
        RequestResult netWrokResult = new RequestResult();
        handlerUrl();
        HttpURLConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream output = null;
        BufferedInputStream bufIn = null;
        try {
            mUrl = new URL(mUrlString);
            MyLog.e("URL=" + mUrlString);
            long start = System.currentTimeMillis();
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setConnectTimeout(CONN_TIME_OUT);
            connection.setReadTimeout(READ_TIME_OUT);
            connection.setRequestMethod(GET);
            int responseCode = connection.getResponseCode();
            long duration = System.currentTimeMillis() - start;

            JSONObject jsStatic = new JSONObject();
            jsStatic.put("url", mUrlString);
            jsStatic.put("response_code", responseCode);
            jsStatic.put("method", "get");
            jsStatic.put("duration", duration);

            // On a non-200 status, logs every header and the error body, then reports IO_ERROR so
            // execute retries.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                MyLog.e("Connection responseCode=" + connection.getResponseCode());
                Map<String, List<String>> map = connection.getHeaderFields();
                for (String key : map.keySet()) {
                    List<String> list = map.get(key);
                    for (String each : list) {
                        MyLog.e("Connection header Key=" + key + ",Value=" + each);
                    }
                }
                MyLog.e("Connection errMsg=" + inputStream2String(connection.getErrorStream()));
                netWrokResult.mStatus = NetworkSuccessStatus.IO_ERROR;
                return netWrokResult;
            }

            in = connection.getInputStream();
            bufIn = new BufferedInputStream(in);
            output = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int n = 0;
            while ((n = bufIn.read(bytes)) != -1) {
                output.write(bytes, 0, n);
            }
            netWrokResult.mStatus = NetworkSuccessStatus.OK;
            // ByteArrayOutputStream.toString() with no argument decodes using the platform default
            // charset, unlike doPost, which decodes as UTF-8.
            netWrokResult.mContent = output.toString();
            MyLog.e("Content=" + netWrokResult.mContent);
            return netWrokResult;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (bufIn != null) {
                    bufIn.close();
                }
                if (output != null) {
                    output.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {
            }
        }
        MyLog.e("IO ERROR");
        // Reached only after an exception, because the success and non-200 paths have already
        // returned.
        netWrokResult.mStatus = NetworkSuccessStatus.IO_ERROR;

        return netWrokResult;
    }

    /**
     * Writes param as the request body and decodes the 200 response as UTF-8. A non-200 status
     * gives IO_ERROR, but any exception gives null; execute retries on both.
     */
    private RequestResult doPost(String param) {
        RequestResult netWrokResult = new RequestResult();
        handlerUrl();
        URL connCache;
        HttpURLConnection connection = null;
        PrintWriter out = null;
        BufferedInputStream in = null;
        ByteArrayOutputStream byteout = null;
        String result = null;

        try {
            long start = System.currentTimeMillis();
            connCache = new URL(mUrlString);
            connection = (HttpURLConnection) connCache.openConnection();
            connection.setConnectTimeout(CONN_TIME_OUT);
            connection.setReadTimeout(READ_TIME_OUT);
            connection.setRequestMethod(POST);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Opening the output stream sends the request, so the method and timeouts must be set
            // before this line.
            out = new PrintWriter(connection.getOutputStream());
            if (param != null) {
                out.write(param);
            }
            out.flush();
            int responseCode = connection.getResponseCode();
            long duration = System.currentTimeMillis() - start;

            JSONObject jsStatic = new JSONObject();
            jsStatic.put("url", mUrlString);
            jsStatic.put("response_code", responseCode);
            jsStatic.put("post", param);
            jsStatic.put("method", "post");
            jsStatic.put("duration", duration);

            // Any status other than 200 is treated as an IO error, with no body read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                netWrokResult.mStatus = NetworkSuccessStatus.IO_ERROR;
                return netWrokResult;
            }
            in = new BufferedInputStream(connection.getInputStream());
            byteout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesReaded = 0;
            while ((bytesReaded = in.read(buffer)) != -1) {
                byteout.write(buffer, 0, bytesReaded);
                byteout.flush();
            }
            result = byteout.toString("utf-8");
            netWrokResult.mStatus = NetworkSuccessStatus.OK;
            netWrokResult.mContent = result;
            MyLog.e("Connection POST result=" + result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (ProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (byteout != null) {
                    byteout.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return netWrokResult;
    }

    /**
     * Reads the stream to its end and decodes each chunk of up to 4096 bytes with the default
     * charset. An IOException from reading propagates to the caller.
     */
    public String inputStream2String(InputStream is) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) != -1; ) {
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

    private void handlerUrl() {
        // Skips the rewrite when there are no parameters, the method is POST, or the URL was
        // already rewritten.
        if (mParamters == null || mParamters.size() == 0 || !isGet || mUrlHandled) {
            return;
        }
        Set<String> keys = mParamters.keySet();
        try {
            URL url = new URL(mUrlString);
            String query = url.getQuery();
            StringBuilder sb = new StringBuilder(mUrlString);
            if (TextUtils.isEmpty(query)) {//没有参数，补充问号？
                sb.append("?");
            } else {//已有参数，用&连接
                sb.append("&");
            }
            for (String key : keys) {
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(mParamters.get(key), "UTF-8"));
                sb.append("&");
            }
            // Drops the trailing & added after the last pair.
            sb.deleteCharAt(sb.length() - 1);
            mUrlString = sb.toString();
            // A MalformedURLException or encoding failure leaves the URL unchanged and the flag
            // unset, so a later call tries again.
            mUrlHandled = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there are no parameters. Otherwise each value is URL-encoded as UTF-8 into
     * a JSON string field, for example {"q": "a b"} becomes {"q":"a+b"}.
     */
    public JSONObject paramsToJson() {
        if (mParamters == null || mParamters.size() == 0) {
            return null;
        }
        JSONObject jsonParam = new JSONObject();
        for (Map.Entry<String, String> entry : mParamters.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            try {
                jsonParam.put(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                Log.w("", "", e);
            }
        }
        return jsonParam;
    }

    /**
     * Builds key=value pairs sorted by the locale Collator and joined with &, with values
     * URL-encoded as UTF-8. For example, {b: "2", a: "1 2"} gives a=1+2&b=2. With no parameters it
     * returns an empty string.
     */
    public String paramsToString() {
        if (mParamters == null || mParamters.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Set<String> keys = mParamters.keySet();
        ArrayList<String> list = new ArrayList<String>(keys);
        // Sorting makes the output independent of the hash map's iteration order.
        Collections.sort(list, Collator.getInstance());
        for (String key : list) {
            sb.append(key);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(mParamters.get(key), "UTF-8"));
            } catch (Exception e) {
                sb.append("");
            }
            sb.append("&");
        }
        int length = sb.length();
        // Removes the trailing &; the length is always above 1 once at least one pair was
        // appended.
        if (length > 1) {
            return sb.deleteCharAt(length - 1).toString();
        }
        return "";
    }
}
