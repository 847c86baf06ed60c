/*
 * Static helpers that read typed query parameters from a jump URI, or numeric fields from a
 * MediaStats, falling back to a default or 0 on a null param or when a caught lookup or conversion
 * throws.
 */
package com.xiaomi.channel.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.evteria.live.model.MediaStats;

public class SchemeUtils {
    /**
     * A missing key gives null, and Long.valueOf(null) throws, so a missing value and a
     * non-numeric one both fall back. With "?id=42" the result is 42; with "?id=abc" or no id it
     * is defaultValue.
     */
    public static long getLong(Uri uri, String key, long defaultValue) {
        long v = defaultValue;
        try {
            String s = uri.getQueryParameter(key);
            v = Long.valueOf(s);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Uses the same fallback as getLong, and a value outside int range, such as 3000000000, also
     * yields defaultValue.
     */
    public static int getInt(Uri uri, String key, int defaultValue) {
        int v = defaultValue;
        try {
            String s = uri.getQueryParameter(key);
            v = Integer.valueOf(s);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * The "" start value is kept only when the lookup throws, as on a null uri; an absent key
     * returns null.
     */
    public static String getString(Uri uri, String key) {
        String v = "";
        try {
            v = uri.getQueryParameter(key);
        } catch (Exception e) {
        }
        return v;
    }

    // 从MediaStats.getStartTime中取出频道id
    public static long getChannelIdFromParam(MediaStats param) {
        return param != null ? param.getStartTime() : 0;
    }

    // 从MediaStats.getEndTime中取出子列表id
    public static long getSubListIdFromParam(MediaStats param) {
        return param != null ? param.getEndTime() : 0;
    }

    /**
     * Reads the section id from MediaStats.getCount and gives 0 for a null param.
     */
    public static int getSectionIdFromParam(MediaStats param) {
        return param != null ? param.getCount() : 0;
    }

    public static String parseVideoUrlFromJumpUri(String url) {
        if (!TextUtils.isEmpty(url)) {
            return parseVideoUrlFromJumpUri(Uri.parse(url));
        }
        return "";
    }

    /**
     * Gives "" only when the lookup throws; an absent videourl key yields null.
     */
    public static String parseVideoUrlFromJumpUri(Uri uri) {
        String url = "";
        try {
            url = uri.getQueryParameter("videourl");
        } catch (Exception e) {
        }
        return url;
    }

    public static String getRecommendTagFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        // Nothing is caught here, and an absent recommend key returns null rather than "".
        return Uri.parse(uri).getQueryParameter("recommend");
    }
}
