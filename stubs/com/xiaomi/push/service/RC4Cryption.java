/*
 * Stand-in for the push SDK's RC4 helper (stand-in, not the real SDK): the app uses it to keep its sign-in tokens
 * enciphered in the preferences and to seal push payloads. Plain RC4 over UTF-8 text, text results in Base64;
 * the key is made here from the two strings (SHA-256 of "password:salt") — the SDK's own key derivation is not
 * rebuilt, so the stand-in only has to agree with itself and with the local stand-in server.
 */
package com.xiaomi.push.service;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RC4Cryption {

    /** A key for {@link #encrypt} / {@link #decrypt} made from a secret and a salt. */
    public static byte[] generateKeyForRC4(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String seed = (password == null ? "" : password) + ":" + (salt == null ? "" : salt);
            return digest.digest(seed.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Enciphers the UTF-8 bytes of text; the result is Base64 text. */
    public static String encrypt(byte[] key, String text) {
        byte[] data = rc4(key, text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Deciphers Base64 text made by {@link #encrypt}; returns the plain bytes. */
    public static byte[] decrypt(byte[] key, String base64) {
        return rc4(key, Base64.decode(base64, Base64.NO_WRAP));
    }

    /** RC4 keystream XOR; the same call enciphers and deciphers. */
    public static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
