/*
 * Supplies the ad tracking host, switching to a test host while network preview is on, and passes
 * the inherited base common parameters through unchanged.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.utils.NetPreviewUtils;

import java.util.Map;

public class AdStatServiceInfo extends ServiceInfo {

    @Override
    public String getBaseUrl() {
        if (NetPreviewUtils.isNetPreview()) {
            return "http://test.ad.vendor.example";
        }
        return "http://api.ad.vendor.example";
    }

    @Override
    public Map<String, String> getCommonParameters() {
        return getBaseCommonParameters();
    }
}
