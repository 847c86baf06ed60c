package com.xiaomi.mirec.utils;

import android.util.DisplayMetrics;

/**
 * Display metrics of the application context.
 */
public class DisplayUtil {
    private static DisplayMetrics metrics() {
        return ApplicationStatus.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
