/*
 * Describes one backend for RetrofitAdapter: its base URL plus hooks that the adapter's
 * interceptors call on every request. The hooks add common query parameters, add extra query
 * parameters computed from the request, and rewrite one form field. Subclasses must supply
 * getBaseUrl. The other hooks default to the shared device parameters or to null, which turns that
 * step off. getSign returns the same shape as getExtraParameters: a requestSign value computed
 * over all form and query parameters.
 */
package com.xiaomi.mirec.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.mirec.SystemInfo;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.statis.utils.Util;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.utils.StringUtil;

import io.reactivex.functions.Function;

import okhttp3.FormBody;
import okhttp3.Request;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 各个service 的扩展信息
 */
public abstract class ServiceInfo {
    /**
     * Setting that names the news server every service talks to (Java system property, then the
     * environment variable NEWS_SERVER), read at each call; each service's own address without it.
     */
    public static final String SERVER_PROPERTY = "news.server";

    /**
     * 返回 baseUrl
     */
    public abstract String getBaseUrl();

    /** The base URL the setting names, ending in "/"; the given address when it is not set. */
    public static String serverUrl(String address) {
        // The system property is checked first, and the environment variable only when the
        // property is empty or unset.
        String value = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv("NEWS_SERVER");
        }
        if (TextUtils.isEmpty(value)) {
            return address;
        }
        value = value.trim();
        return value.endsWith("/") ? value : value + "/";
    }

    /**
     * 其他需要添加到每一个请求的公参
     */
    public Map<String, String> getExtraParameters(Request request) {
        return null;
    }

    /**
     * pair 的左边为 form body 中需要被替换的 key，右边为对其 value 的转换
     */
    public Pair<String, Function<String, String>> getFormBody() {
        return null;
    }

    /**
     * 公参
     */
    public Map<String, String> getCommonParameters() {
        // Returning null, as StatServiceInfo does, adds no common parameters.
        return getBaseCommonParameters();
    }


    static Map<String, String> getBaseCommonParameters() {
        // A new map is built on each call, so ts, network type and carrier are read fresh for
        // every request.
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("version_name", "2.0");
        baseParams.put("version_code", String.valueOf(2));
        baseParams.put("net", NetworkUtil.getNetworkTypeName());
        baseParams.put("ts", String.valueOf(System.currentTimeMillis()));
        baseParams.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        baseParams.put("os_type", "android");
        baseParams.put("imei", Util.getImeiMd5());
        baseParams.put("carrier", NetworkUtil.getCarrierName());
        baseParams.put("model", Build.MODEL);
        baseParams.put("screen_width", String.valueOf(DisplayUtil.getScreenWidth()));
        baseParams.put("screen_height", String.valueOf(DisplayUtil.getScreenHeight()));
        baseParams.put("screen_density", String.valueOf(DisplayUtil.getScreenDensity()));
        baseParams.put("app_channel", SystemInfo.getAppChannel());
        baseParams.put("user_id", "");
        baseParams.put("appname", NewsFeedsUISDK.getInstance().getAppName());
        return baseParams;
    }

    public static Map<String, String> getSign(Request request){
        if(request == null){
            return null;
        }

        // TreeMap keeps keys sorted, so the signing input does not depend on field order. A query
        // parameter replaces a form field of the same name because it is put later.
        TreeMap<String, String> params = new TreeMap<>();
        if (request.body() != null) {
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); ++i) {
                    // Names and values are read encoded and decoded here, giving the same text
                    // form as the decoded query values below.
                    params.put(URLDecoder.decode(formBody.encodedName(i)), URLDecoder.decode(formBody.encodedValue(i)));
                }
            }
        }

        if (request.url() != null) {
            for(int i = 0; i < request.url().querySize(); ++i) {
                params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
        }

        String sign = StringUtil.getRequestKey(params);
        // When getRequestKey yields null or an empty string, null is returned and no sign
        // parameter is added.
        if(TextUtils.isEmpty(sign)){
            return null;
        }
        Map<String, String> signParams = new HashMap<>();
        signParams.put("requestSign", sign);
        return signParams;
    }
}
