package com.xiaomi.channel.comic.utils;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.base.app.GlobalData;

/**
 * The client as the comic pages see it: system and SDK versions, the app's version code and the
 * screen density.
 */
public class Client {
    public static final String SYSTEM_VERSION = Build.VERSION.RELEASE;
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    public static final int DENSITY_DPI = Resources.getSystem().getDisplayMetrics().densityDpi;
    public static final int MITALK_VERSION = appVersionCode();

    private static int appVersionCode() {
        try {
            return GlobalData.app().getPackageManager().getPackageInfo(GlobalData.app().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
