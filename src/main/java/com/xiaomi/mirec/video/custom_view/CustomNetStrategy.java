/*
 * Decides whether video may start on mobile data without prompting: isMobileNetPlay returns true
 * only when the no-wifi alert setting reads 0 and the shared static hasAlerted flag is set, and
 * then shows a mobile-data toast if the current network is mobile.
 */
package com.xiaomi.mirec.video.custom_view;

import com.xiaomi.mirec.settings.NewsSettings;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.videoplayer.listener.OnNetStrategy;

public class CustomNetStrategy implements OnNetStrategy {

    /**
     * Public and static, so one value is shared by every instance and is read here but never
     * changed in this class.
     */
    public static boolean hasAlerted = false;

    @Override
    public boolean isMobileNetPlay() {
        boolean alreadyInMobile = NewsSettings.getNoWifiVideoAlertInt() == 0 && hasAlerted;
        // The toast shows only when both the check above passes and the network really is mobile;
        // the return value ignores the network type.
        if (alreadyInMobile && NetworkUtil.isNetTypeMobile()) {
            ToastHelper.toast("正在使用流量播放");
        }
        return alreadyInMobile;
    }
}
