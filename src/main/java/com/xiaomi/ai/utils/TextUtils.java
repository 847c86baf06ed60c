package com.xiaomi.ai.utils;

/**
 * String checks of the AI engine, free of the Android framework.
 */
public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
