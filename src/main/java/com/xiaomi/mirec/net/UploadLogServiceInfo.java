package com.xiaomi.mirec.net;

import com.xiaomi.mirec.utils.NetPreviewUtils;

/**
 * 上传日志服务
 */
public class UploadLogServiceInfo extends ServiceInfo {
    /**
     * Both hosts use http here, and the preview host uses port 8051.
     */
    @Override
    public String getBaseUrl() {
        if(NetPreviewUtils.isNetPreview()){
            return "http://log-stage.example:8051";
        }else{
            return "http://r.browser.example";
        }
    }
}
