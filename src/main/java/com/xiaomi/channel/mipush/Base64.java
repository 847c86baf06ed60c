package com.xiaomi.channel.mipush;

/**
 * Decodes the Base64 text that push payloads carry.
 */
class Base64 {

    static byte[] base64Decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
