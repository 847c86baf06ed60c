/*
 * Picks the recommend service base URL: a staging host while net preview is on and the production
 * host otherwise.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.utils.NetPreviewUtils;

public class RecommendServiceInfo extends ServiceInfo {

    @Override
    public String getBaseUrl() {
        return NetPreviewUtils.isNetPreview()
                ? "https://staging-open.recommend.example/"
                : "https://open.recommend.example/";
    }
}
