package com.xiaomi.mirec.utils;

/**
 * Number parsing that never throws.
 */
public class SafeNumberUtil {
    /**
     * The number in the text, or 0 when it holds none.
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
