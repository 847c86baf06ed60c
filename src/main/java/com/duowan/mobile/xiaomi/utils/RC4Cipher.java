package com.duowan.mobile.xiaomi.utils;

/**
 * RC4 stream cipher of the media link. Sending and receiving each keep their own key stream, both
 * started from the same key, so the two directions stay in step with the peer's.
 */
public class RC4Cipher {

    private final Stream encryptStream;
    private final Stream decryptStream;

    public RC4Cipher(byte[] key) {
        encryptStream = new Stream(key);
        decryptStream = new Stream(key);
    }

    /** Encrypts the bytes in place. */
    public void encrypt(byte[] data) {
        encryptStream.apply(data);
    }

    /** Decrypts the bytes in place. */
    public void decrypt(byte[] data) {
        decryptStream.apply(data);
    }

    private static final class Stream {
        private final int[] s = new int[256];
        private int i;
        private int j;

        Stream(byte[] key) {
            for (int k = 0; k < 256; k++) {
                s[k] = k;
            }
            int jj = 0;
            for (int k = 0; k < 256; k++) {
                jj = (jj + s[k] + (key[k % key.length] & 0xff)) & 0xff;
                int t = s[k];
                s[k] = s[jj];
                s[jj] = t;
            }
        }

        synchronized void apply(byte[] data) {
            for (int k = 0; k < data.length; k++) {
                i = (i + 1) & 0xff;
                j = (j + s[i]) & 0xff;
                int t = s[i];
                s[i] = s[j];
                s[j] = t;
                data[k] ^= (byte) s[(s[i] + s[j]) & 0xff];
            }
        }
    }
}
