package com.base.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.base.preference.Prefs;
import com.base.utils.RomUtils;

/**
 * 自启动: 是否允许应用在后台自己启动 (保存在偏好里), 以及打开系统里的对应设置.
 */
public class AutoStartPermissionUtil {
    private static final String PREF_AUTO_START = "pref_auto_start";

    /**
     * @return 系统有自启动管理 (MIUI) 时为 true
     */
    public static boolean isSupport(Context context) {
        return RomUtils.isMiui();
    }

    public static boolean canAutoStart(Context context) {
        return Prefs.getBoolean2(context, PREF_AUTO_START, false);
    }

    public static void setAutoStart(Context context, boolean autoStart) {
        Prefs.putBoolean2(context, PREF_AUTO_START, autoStart);
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void goToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
