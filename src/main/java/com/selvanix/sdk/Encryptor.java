/*
 * Loads the native "encryptor" library when the class initializes. decryptUrl Base64-decodes its
 * input, runs the native decryption on those bytes, and Base64-decodes the result into a string.
 */
package com.selvanix.sdk;

import android.util.Base64;

import com.selvanix.core.c.g;

public class Encryptor {

    private static final String TAG = "Encryptor";

    static {
        System.loadLibrary("encryptor");
    }

    protected static String decryptUrl(String input) {
        String output = input;
        try {
            byte[] temp = Base64.decode(input.getBytes(), Base64.DEFAULT);
            byte[] url = decryption(temp);
            output = new String(Base64.decode(url, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            g.w(TAG, "decrypt illegal argument!");
        }
        return output;
    }

    private static native byte[] decryption(byte[] data);
}
