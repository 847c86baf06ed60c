package com.ksyun.ks3.d.b;

/** Stand-in for the KS3 SDK (shortened names): the object a completed multipart upload made. */
public class a_2 {

    public final String bucket;
    public final String key;
    public final String eTag;

    public a_2(String bucket, String key, String eTag) {
        this.bucket = bucket;
        this.key = key;
        this.eTag = eTag;
    }
}
