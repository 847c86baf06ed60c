/*
 * Sends tracking events as fire-and-forget HTTP GET requests to a fixed tracker endpoint. exposure
 * turns a parameter map into a query string with attachHttpGetParams and enqueues the request on a
 * client from OKHttpVideoClient, so it returns before any network work happens. toString renders a
 * map as a JSON-like object string, and its output is not used by exposure.
 */
package com.xiaomi.mirec.videoplayer.statistic;

import android.content.Context;

import com.xiaomi.mirec.videoplayer.OKHttpVideoClient;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AIStatistics {

    private static final String TAG = "AIStatistics";

    private static final String API_HOST = "http://o2o.api.tracker.example/tracker/";

    /**
     * The request is enqueued, so the caller never sees the result. A failure is silently dropped,
     * and on success the response is only closed so its connection is released.
     */
    public static void exposure(HashMap<String, String> params, Context context) {
        String url = attachHttpGetParams(API_HOST, params);

        Request request = new Request.Builder()
                .url(url)
                .build();
        OKHttpVideoClient.createOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Returns an empty string for a null map and {} for an empty one. For {k=v} it builds
     * {"k":"v"}, and keys and values are written without escaping. A comma is added only once the
     * builder holds more than the opening brace, so the first pair gets none.
     */
    public static String toString(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = params.entrySet();

        Map.Entry<String, String> entry;
        Iterator<Map.Entry<String, String>> it = entrys.iterator();

        builder.append("{");
        while (it.hasNext()) {
            entry = it.next();
            if (builder.length() > 1) {
                builder.append(",");
            }
            builder.append("\"");
            builder.append(entry.getKey());
            builder.append("\":");
            builder.append("\"");
            builder.append(entry.getValue());
            builder.append("\"");
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * Walks the key and value iterators in step, pairing the i-th key with the i-th value. Only
     * values are URL-encoded, so a value of a b becomes a+b. If encoding throws, for example on a
     * null value, value stays null and the text null is appended. An empty map yields the url
     * followed by a bare ?.
     */
    public static String attachHttpGetParams(String url, HashMap<String, String> params) {

        Iterator<String> keys = params.keySet().iterator();
        Iterator<String> values = params.values().iterator();
        StringBuffer param = new StringBuffer();
        param.append("?");
        for (int i = 0; i < params.size(); i++) {
            String value = null;
            try {
                value = URLEncoder.encode(values.next(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            param.append(keys.next() + "=" + value);
            if (i != params.size() - 1) {
                param.append("&");
            }
        }
        url += param.toString();

        return url;

    }

}
