package com.base.utils;

import android.util.Base64;

/**
 * Base64 (no line breaks).
 */
public class Base64Codec {

    public static byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decodeString(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
