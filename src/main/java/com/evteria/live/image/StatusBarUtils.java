/*
 * Reports whether the device runs API 19 (KitKat) or later, and reads the status bar height in
 * pixels from the platform's internal dimension resource, caching it in a static field.
 */
package com.evteria.live.image;

import android.content.res.Resources;
import android.os.Build;

import com.base.app.GlobalData;

import java.lang.reflect.Field;

/**
 * 状态栏相关工具
 */
public class StatusBarUtils {
    private static int statusBarHeight = 0;

    public static boolean isSdkAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 获取status bar高度
     */
    public static int getStatusBarHeight() {
        // Zero means not yet read, so a failed lookup returns 0 and is retried on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object instance = c.newInstance() ;
                Field field = c.getField("status_bar_height");
                // Reflection yields only the resource id; the application's resources turn it into
                // pixels.
                int x = (Integer) field.get(instance) ;
                Resources resources = GlobalData.getApplication().getResources();
                statusBarHeight = resources.getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
