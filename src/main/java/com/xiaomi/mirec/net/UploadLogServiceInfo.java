package com.xiaomi.mirec.net;

import com.xiaomi.mirec.utils.NetPreviewUtils;

/**
 * 上传日志服务
 */
public class UploadLogServiceInfo extends ServiceInfo {
    /**
     * The preview host uses http on port 8051; the production host uses https.
     */
    @Override
    public String getBaseUrl() {
        if(NetPreviewUtils.isNetPreview()){
            return "http://log-stage.example:8051";
        }else{
            return "https://r.browser.example";
        }
    }
}
