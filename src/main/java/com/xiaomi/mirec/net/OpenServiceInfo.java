/*
 * Returns the staging or the online open recommendation host, depending on whether network preview
 * is enabled.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.utils.NetPreviewUtils;

public class OpenServiceInfo extends ServiceInfo {
    private static final String URL_ONLINE = "https://open.recommend.vendor.example";
    private static final String URL_STAGING = "https://staging-open.recommend.vendor.example/";
    @Override
    public String getBaseUrl() {
        if (NetPreviewUtils.isNetPreview()) {
            return URL_STAGING;
        } else {
            return URL_ONLINE;
        }
    }
}
