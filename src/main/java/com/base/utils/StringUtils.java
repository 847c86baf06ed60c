package com.base.utils;

import android.text.TextUtils;

/**
 * 字符串判断.
 */
public class StringUtils {

    /**
     * @return 是 http 或 https 地址时为 true
     */
    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    public static boolean isRemoteUrl(String text) {
        return isUrl(text);
    }

    /**
     * Null and empty count as equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a == null ? "" : a, b == null ? "" : b);
    }
}
