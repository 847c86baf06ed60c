/*
 * Gives the host for log uploads, a staging host with an explicit port under network preview, and
 * builds the device and app fields attached to each upload.
 */
package com.xiaomi.mirec.net;

import android.os.Build;

import com.xiaomi.mirec.SystemInfo;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;
import com.xiaomi.mirec.utils.NetPreviewUtils;
import com.xiaomi.mirec.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class AutoSpeedServiceInfo extends ServiceInfo {

    @Override
    public String getBaseUrl() {
        if (NetPreviewUtils.isNetPreview()) {
            return "http://stage02.browser.vendor.example:8051";
        } else {
            return "http://r.browser.vendor.example/";
        }
    }

    @Override
    public Map<String, String> getCommonParameters() {
        // A new map is built on every call, so time_stamp, network and eid reflect the moment of
        // the call, and a caller that adds entries does not affect later calls.
        Map<String, String> param = new HashMap<>();
        param.put("imei", DeviceWrapperUtils.getImeiMd5());
        param.put("uid", "");
        param.put("type", "client_xiangkan");
        param.put("app_version", "2.0");
        param.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        param.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        param.put("app_channel", SystemInfo.getAppChannel());
        param.put("model", android.os.Build.MODEL);
        param.put("network", NetworkUtil.getNetworkTypeName());
        param.put("app_name", "com.xiaomi.mirec");
        param.put("eid", CommonPref.getEid());
        return param;
    }
}
