package com.xiaomi.channel.commonutils.network;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of strings to and from hex text. A key of 16, 24 or 32 characters is used as it is; any
 * other key by its MD5.
 */
public class AESEncryption {

    public static class AESEncodeException extends Exception {
        public AESEncodeException(Throwable cause) {
            super(cause);
        }
    }

    public static class AESDecodeException extends Exception {
        public AESDecodeException(Throwable cause) {
            super(cause);
        }
    }

    public static String hexEncrypt(String data, String key) throws AESEncodeException, java.io.UnsupportedEncodingException {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new AESEncodeException(e);
        }
    }

    public static String hexDecrypt(String hex, String key) throws AESDecodeException, java.io.UnsupportedEncodingException {
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), "UTF-8");
        } catch (Exception e) {
            throw new AESDecodeException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes("UTF-8");
        if (k.length != 16 && k.length != 24 && k.length != 32) {
            k = MessageDigest.getInstance("MD5").digest(k);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }
}
