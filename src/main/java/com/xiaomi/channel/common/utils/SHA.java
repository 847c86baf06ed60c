package com.xiaomi.channel.common.utils;

import java.security.MessageDigest;

/**
 * SHA-1 digests of strings.
 */
public class SHA {

    /**
     * The lower-case hex SHA-1 of s's UTF-8 bytes; null for null.
     */
    public static String miuiSHA1(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
