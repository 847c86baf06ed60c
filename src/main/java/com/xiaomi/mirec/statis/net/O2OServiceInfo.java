/*
 * Supplies the O2O base URL and the query parameters that the adapter's interceptor adds to each
 * O2O request. A fresh map is built on every call, so the timestamp and network state are current.
 * The network value is mapped from the util's type code into this service's own three-value
 * scheme, and the device id prefers the SDK user id.
 */
package com.xiaomi.mirec.statis.net;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.mirec.statis.NewsFeedsStatisSDK;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.statis.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class O2OServiceInfo extends ServiceInfo {
    private static final int NETWORK_OTHER = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_CELLULAR = 2;

    @Override
    public Map<String, String> getCommonParameters() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", NewsFeedsStatisSDK.getInstance().getAppId());
        map.put("token_auth", NewsFeedsStatisSDK.getInstance().getToken());
        // The SDK user id is used when set; only when it is null or empty does this fall back to
        // the hashed IMEI.
        map.put("did", TextUtils.isEmpty(NewsFeedsStatisSDK.getInstance().getUserid()) ?
                Util.getImeiMd5() : NewsFeedsStatisSDK.getInstance().getUserid());
        map.put("model", Build.MODEL);
        map.put("os_version", Util.getDeviceVersion());
        map.put("_id", O2OStatHelper.getSessionId());
        // Client time in epoch milliseconds, read each time the interceptor asks for this map.
        map.put("cdt", String.valueOf(System.currentTimeMillis()));
        // Joined as width*height, e.g. 1080 and 2340 give 1080*2340.
        map.put("res", Util.getScreenWidth() + "*" + Util.getScreenHeight());
        map.put("cv", "2.0");
        String network = String.valueOf(getNetWorkForDot());
        map.put("network", network);
        map.put("channel", Util.getAppChannel());
        // Sent as an empty value; the interceptor still adds uid= unless the request URL already
        // has a uid.
        map.put("uid", "");
        map.put("eid", CommonPref.getEid());
        return map;
    }

    /**
     * Maps the util code 0 to 1 (wifi), 1 through 4 to 2 (cellular), and anything else, e.g. -1 or
     * 5, to 0.
     */
    public static int getNetWorkForDot() {
        int state = Util.getNetworkType();
        // Util.getNetworkType(): 0 is wifi, 1..4 are mobile networks
        boolean cellular = state == 1
                || 2 == state
                || 3 == state
                || 4 == state;
        if (cellular) {
            return NETWORK_CELLULAR;
        } else if (state == 0) {
            return NETWORK_WIFI;
        }
        return NETWORK_OTHER;
    }

    @Override
    public String getBaseUrl() {
        return "https://o2o.api.example/";
    }
}
