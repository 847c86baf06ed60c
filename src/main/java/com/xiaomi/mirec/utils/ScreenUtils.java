package com.xiaomi.mirec.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtils {
    public static int dp2px(float dp) {
        return (int) (dp * ApplicationStatus.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
