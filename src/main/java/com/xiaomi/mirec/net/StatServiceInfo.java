/*
 * Gives the stat service a preview host on port 8051 or a production host, and turns off common
 * parameters, so its requests carry only their own fields.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.utils.NetPreviewUtils;

import java.util.Map;

/**
 * 需要特殊统计的服务
 */
public class StatServiceInfo extends ServiceInfo {
    @Override
    public String getBaseUrl() {
        if(NetPreviewUtils.isNetPreview()){
            return "http://stat-stage.example:8051";
        }else{
            return "https://r.browser.example";
        }
    }

    @Override
    public Map<String, String> getCommonParameters() {
        // 该服务不添加公参
        return null;
    }
}
