package com.xiaomi.mirec.net;

import com.xiaomi.mirec.utils.NetPreviewUtils;

/**
 * Host of the COMMON service, with a staging host for net preview.
 */
public class CommonServiceInfo extends ServiceInfo {
    private static final String URL_ONLINE = "https://api.recommend.vendor.example/";
    private static final String URL_STAGING = "https://staging-api.recommend.vendor.example/";

    @Override
    public String getBaseUrl() {
        return NetPreviewUtils.isNetPreview() ? URL_STAGING : URL_ONLINE;
    }
}
