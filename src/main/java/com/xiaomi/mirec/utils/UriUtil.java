package com.xiaomi.mirec.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriUtil {
    /**
     * If the key is absent or its value is empty, a second key=value pair is appended rather than
     * replacing anything.
     */
    public static Uri AddOrModifyQuery(Uri uri, String key, String value) {
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return uri.buildUpon().appendQueryParameter(key, value).build();
        }
        final String last = GetQueryValue(uri, key);
        if (TextUtils.isEmpty(last)) {
            return uri.buildUpon().appendQueryParameter(key, value).build();
        }
        // Plain text replace on the raw query: "a=1&ba=1" with key "a" and value "2" becomes
        // "a=2&ba=2", because "a=1" also occurs inside "ba=1".
        String newQuery = query.replace(key + "=" + last, key + "=" + value);
        return uri.buildUpon().encodedQuery(newQuery).build();
    }

    public static String GetQueryValue(Uri uri, String key) {
        Map<String, String> map = GetQueryMap(uri);
        if (!map.containsKey(key)) {
            return null;
        }
        return map.get(key);
    }


    /**
     * Keys with empty values are dropped, so "k=" makes containsKey false in callers. Only the
     * first value of a repeated key is kept.
     */
    public  static Map<String, String> GetQueryMap(Uri uri) {
        Map<String, String> map = new HashMap<>();
        Set<String> set = uri.getQueryParameterNames();
        if (set == null || set.size() == 0) {
            return map;
        }
        for (String key : set) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * The rebuilt query loses the original parameter order (HashMap) and any empty-valued
     * parameters, even when a different key is removed.
     */
    public static Uri removeQueryByKey(Uri uri, String key) {
        Map<String, String> map = GetQueryMap(uri);
        if (!map.containsKey(key)) {
            return uri;
        }
        map.remove(key);
        StringBuilder queryBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            queryBuilder.append(entry.getKey());
            queryBuilder.append("=");
            try {
                // Values are re-encoded here because encodedQuery expects an already encoded
                // string; getQueryParameter returned them decoded.
                queryBuilder.append(URLEncoder.encode(entry.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
                queryBuilder.append(entry.getValue());
            }
            queryBuilder.append("&");
        }
        String newQueryString = queryBuilder.toString();
        // Drops the trailing "&"; with no entries left the query becomes empty.
        if (queryBuilder.length() > 0) {
            newQueryString = queryBuilder.subSequence(0, queryBuilder.length() - 1).toString();
        }
        Uri.Builder urlBuilder = uri.buildUpon();
        urlBuilder.encodedQuery(newQueryString);
        return urlBuilder.build();
    }
}
