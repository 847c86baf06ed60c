package com.ksyun.ks3.e.b;

/** Stand-in for the KS3 SDK (shortened names): start a multipart upload. */
public class c_2 extends d_2 {

    public c_2(String bucket, String key) {
        super(bucket, key);
    }
}
