/*
 * Base for per-service network settings read by the Retrofit adapter's interceptors: a base URL,
 * common query parameters, optional per-request extra parameters and an optional form-field
 * rewrite. The defaults give a generic device and app parameter set and no extras or rewrite. The
 * static signing helper gathers a request's form fields and query parameters into one sorted map
 * and wraps the key computed from it under requestSign.
 */
package com.xiaomi.mirec.statis.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.mirec.statis.NewsFeedsStatisSDK;
import com.xiaomi.mirec.statis.utils.Util;

import okhttp3.FormBody;
import okhttp3.Request;

import io.reactivex.functions.Function;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class ServiceInfo {
    /**
     * Subclasses may override; O2OServiceInfo replaces this set rather than extending it.
     */
    public Map<String, String> getCommonParameters() {
        return getBaseCommonParameters();
    }

    /**
     * Null means nothing extra is appended to the URL.
     */
    public Map<String, String> getExtraParameters(Request request) {
        return null;
    }

    /**
     * Pair of a form field name and a function mapping its value; null disables the rewrite.
     */
    public Pair<String, Function<String, String>> getFormBody() {
        return null;
    }

    public abstract String getBaseUrl();

    static Map<String,String> getBaseCommonParameters(){
        Map<String, String> map = new HashMap<>();
        map.put("version_name", "2.0");
        map.put("version_code", String.valueOf(2));
        map.put("net", Util.getNetworkTypeName());
        // Millisecond timestamp, read each time the map is built.
        map.put("ts", String.valueOf(System.currentTimeMillis()));
        map.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        map.put("os_type", "android");
        // The SDK user id is preferred; the hashed IMEI is used only when it is null or empty.
        map.put("imei", TextUtils.isEmpty(NewsFeedsStatisSDK.getInstance().getUserid()) ?
                Util.getImeiMd5() : NewsFeedsStatisSDK.getInstance().getUserid());
        map.put("carrier", Util.getCarrierName());
        map.put("model", Build.MODEL);
        map.put("screen_width", String.valueOf(Util.getScreenWidth()));
        map.put("screen_height", String.valueOf(Util.getScreenHeight()));
        map.put("screen_density", String.valueOf(Util.getScreenDensity()));
        map.put("app_channel", Util.getAppChannel());
        map.put("user_id", "");
        map.put("appname", NewsFeedsStatisSDK.getInstance().getAppName());

        return map;
    }

    public static Map<String, String> getSign(Request request) {
        if (request == null) return null;
        // The TreeMap keeps keys sorted, and a query parameter overwrites a form field of the same
        // name because it is put afterwards.
        TreeMap<String, String> params = new TreeMap<>();
        if (request.body() instanceof FormBody && request.body() != null) {
            final FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.size(); i++) {
                // Form names and values are read encoded and then URL-decoded, so a value sent as
                // a%20b is signed as "a b".
                params.put(URLDecoder.decode(formBody.encodedName(i)),
                        URLDecoder.decode(formBody
                                .encodedValue(i)));
            }
        }

        if (request.url() != null) {
            // HttpUrl already decodes these; a name repeated in the query keeps only its last
            // value, and a name without a value maps to null.
            for (int i = 0; i < request.url().querySize(); i++) {
                params.put(request.url().queryParameterName(i),
                        request.url().queryParameterValue(i));
            }
        }

        String sign = Util.getRequestKey(params);
        // A null or empty key gives null rather than a map holding an empty sign.
        if (TextUtils.isEmpty(sign)) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        map.put("requestSign", sign);
        return map;
    }
}
