package com.xiaomi.mirec.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.statis.utils.Util;

import java.util.Map;

/**
 * Request strings of the news server.
 */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * The device part of a recommendation request, as a JSON object string.
     */
    public static String getParametersForRecommend() {
        JsonObject json = new JsonObject();
        json.addProperty("device_hash", Util.getImeiMd5());
        json.addProperty("net", NetworkUtil.getNetworkTypeName());
        json.addProperty("screen_width", DisplayUtil.getScreenWidth());
        json.addProperty("screen_height", DisplayUtil.getScreenHeight());
        return json.toString();
    }

    public static String getRequestKey(Map<String, String> params) {
        return Util.getRequestKey(params);
    }
}
