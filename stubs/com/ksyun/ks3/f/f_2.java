package com.ksyun.ks3.f;

import android.util.Base64;

import com.ksyun.ks3.LocalObjectStore;

import java.io.File;
import java.io.IOException;

/** Stand-in for the KS3 SDK (shortened names): MD5 helper. */
public class f_2 {

    /** The MD5 of a file's bytes, Base64-encoded as the Content-MD5 header carries it. */
    public static String b(File file) throws IOException {
        return Base64.encodeToString(LocalObjectStore.md5(file), Base64.NO_WRAP);
    }
}
