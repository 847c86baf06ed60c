package com.base.utils;

import android.os.Build;

/**
 * The helpers of {@link ClickUtils}, with the few more some callers use.
 */
public class CommonUtils extends ClickUtils {

    public static void resetDoubleClick() {
        resetClickState();
    }

    public static void resetClick() {
        resetClickState();
    }

    /**
     * Do-not-disturb needs the notification policy of Android 6.0 and later.
     */
    public static boolean isNoDisturbSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * @return 匿名用户 (没有有效的用户号) 时为 true
     */
    public static boolean isAnonymous(long uid) {
        return uid <= 0;
    }

    public static String downloadFile(String url) {
        return downloadImage(url);
    }
}
