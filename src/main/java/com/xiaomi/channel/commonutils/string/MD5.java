package com.xiaomi.channel.commonutils.string;

import java.security.MessageDigest;

/**
 * MD5 digests of strings as lower-case hex.
 */
public class MD5 {

    /**
     * The 32 hex digits of the digest of s's UTF-8 bytes; null for null.
     */
    public static String MD5_32(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The middle 16 of the 32 hex digits.
     */
    public static String MD5_16(String s) {
        String md5 = MD5_32(s);
        return md5 == null ? null : md5.substring(8, 24);
    }
}
