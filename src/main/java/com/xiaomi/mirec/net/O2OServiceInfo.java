/*
 * Supplies the deprecated O2O tracking host and the query fields for its tracker calls. These
 * include the SDK app id and token, hashed device id, session id, client time, screen size,
 * channel and eid. getNetWorkForDot reduces the raw network type from NetworkUtil to one of three
 * codes.
 */
package com.xiaomi.mirec.net;

import android.os.Build;

import com.xiaomi.mirec.SystemInfo;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.statis.NewsFeedsStatisSDK;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class O2OServiceInfo extends ServiceInfo {
    /**
     * These codes fill the network parameter, and 0 covers any raw type that is neither Wi-Fi nor
     * one of the listed cellular values.
     */
    private static final int NETWORK_OTHER  = 0;
    /**
     * Wifi网络
     */
    private static final int NETWORK_WIFI = 1;
    /**
     * 蜂窝网络的类型统一设置为2
     */
    private static final int  NETWORK_CELLULAR = 2;
    @Override
    public Map<String, String> getCommonParameters() {
        Map<String, String> param = new HashMap<>();
        param.put("app_id", NewsFeedsStatisSDK.getInstance().getAppId());
        param.put("token_auth", NewsFeedsStatisSDK.getInstance().getToken());
        param.put("did", DeviceWrapperUtils.getImeiMd5());
        param.put("model", Build.MODEL);
        param.put("os_version", DeviceWrapperUtils.getDeviceVersion());
        param.put("_id", O2OStatHelper.getSessionId());
        // cdt holds the client time in milliseconds at the moment the map is built, so it differs
        // on each call.
        param.put("cdt", String.valueOf(System.currentTimeMillis()));
        // Screen size is joined as width*height, for example a 1080 by 2340 screen gives
        // "1080*2340".
        param.put("res", DisplayUtil.getScreenWidth() + "*" +
                DisplayUtil.getScreenHeight());
        param.put("cv", "2.0");
        param.put("network", String.valueOf(getNetWorkForDot()));
        param.put("channel", SystemInfo.getAppChannel());
        param.put("uid", "");
        param.put("eid", CommonPref.getEid());
        return param;
    }

    /**
     * Worked example: a raw type of 3 gives 2, a raw type of 0 gives 1, and a raw type of 5 or -1
     * falls through to 0.
     */
    public static int getNetWorkForDot() {
        int net = NetworkUtil.getNetworkType();
        // network types 1 to 4 are cellular, 0 is Wi-Fi
        boolean isCellular =
                net == 1
                        || net == 2
                        || net == 3
                        || net == 4;
        if (isCellular) {
            return NETWORK_CELLULAR;
        } else if (net == 0) {
            return NETWORK_WIFI;
        }
        return NETWORK_OTHER;
    }

    @Override
    public String getBaseUrl() {
        return "https://o2o.api.vendor.example/";
    }
}
