/*
 * Computes MD5 digests of strings or byte arrays and renders them as 32-character lowercase hex.
 */
package com.xiaomi.mirec.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 사용 방법 제공
 */
public class MD5 {

    private static String byte2Hex(byte b) {
        int n = b;
        // Addition binds tighter than &, so negative bytes are masked with 0xFF and others with
        // 0x7F, giving the unsigned value 0 to 255. For example, -1 becomes 255, "ff", and 10
        // becomes "0a" thanks to the leading zero.
        n = n & 0x7F + (b < 0 ? 0x80 : 0x00);
        return (n < 16 ? "0" : "") + Integer.toHexString(n).toLowerCase();
    }

    static public String MD5_32(String pStr) {
        if (pStr == null) {
            return null;
        }
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // it.
        byte[] byteData = pStr.getBytes();
        return getBytesMD5(byteData);
    }

    /**
     * MD5 코드 생성 방법
     *
     * @param byteData byte 데이터
     * @return MD5 문자열
     */
    public static String getBytesMD5(byte[] byteData) {
        // Null or empty input gives null, as does a missing MD5 provider, so MD5_32 of an empty
        // string is null too.
        if (byteData == null || byteData.length == 0) {
            return null;
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        md5.update(byteData, 0, byteData.length);
        byteData = md5.digest();
        StringBuffer strBuff = new StringBuffer();
        for (int i = 0; i < byteData.length; ++i) {
            strBuff.append(byte2Hex(byteData[i]));
        }
        return strBuff.toString();
    }

}
