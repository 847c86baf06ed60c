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
        // Rebuilds the query parameter by parameter, so only pairs of this exact key are changed.
        // Repeated parameters are grouped by name, in order of first appearance.
        uri = withPlusAsSpace(uri);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            for (String v : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, name.equals(key) && v.equals(last) ? value : v);
            }
        }
        return builder.build();
    }

    /**
     * Rewrites each raw "+" in the query as "%20", so getQueryParameters reads it as a space, as
     * getQueryParameter does. The query must not be null.
     */
    private static Uri withPlusAsSpace(Uri uri) {
        return uri.buildUpon().encodedQuery(uri.getEncodedQuery().replace("+", "%20")).build();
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
     * The rebuilt query groups repeated parameters by name, in order of first appearance.
     */
    public static Uri removeQueryByKey(Uri uri, String key) {
        Map<String, String> map = GetQueryMap(uri);
        if (!map.containsKey(key)) {
            return uri;
        }
        uri = withPlusAsSpace(uri);
        StringBuilder queryBuilder = new StringBuilder();
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                continue;
            }
            for (String v : uri.getQueryParameters(name)) {
                queryBuilder.append(name);
                queryBuilder.append("=");
                try {
                    // Values are re-encoded here because encodedQuery expects an already encoded
                    // string; getQueryParameters returned them decoded.
                    queryBuilder.append(URLEncoder.encode(v));
                } catch (Exception e) {
                    e.printStackTrace();
                    queryBuilder.append(v);
                }
                queryBuilder.append("&");
            }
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
