package com.ksyun.ks3.e.b;

import java.io.File;

/** Stand-in for the KS3 SDK (shortened names): upload one file as an object. */
public class h extends d_2 {

    public final File file;

    public h(String bucket, String key, File file) {
        super(bucket, key);
        this.file = file;
    }
}
