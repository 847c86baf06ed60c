package com.xiaomi.network;

/**
 * Base64 (RFC 4648) encoding to characters and decoding from a string.
 */
public class Base64Coder {

    public static char[] encode(byte[] in) {
        return java.util.Base64.getEncoder().encodeToString(in).toCharArray();
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
