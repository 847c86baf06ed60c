package com.xiaomi.mirec.utils.encrypt;

import com.xiaomi.mirec.utils.MD5;

/**
 * Hashes used as storage keys.
 */
public class CryptoUtil {
    /**
     * MD5 of the text as 32 hex digits; "" for null.
     */
    public static String MD5Hash(String text) {
        return text == null ? "" : MD5.MD5_32(text);
    }
}
