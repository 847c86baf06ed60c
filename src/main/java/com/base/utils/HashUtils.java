package com.base.utils;

/**
 * Digests of texts.
 */
public class HashUtils {

    /**
     * @return 文字的 md5 (小写十六进制)
     */
    public static String getMd5(String text) {
        return DeviceInfoUtils.md5(text);
    }
}
