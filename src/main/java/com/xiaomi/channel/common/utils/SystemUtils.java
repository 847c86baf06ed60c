package com.xiaomi.channel.common.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.base.app.GlobalData;

/**
 * Facts about the device's screen.
 */
public class SystemUtils {

    public static int getStatusBarHeight() {
        Resources res = GlobalData.app().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet() {
        return (GlobalData.app().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
