package com.ksyun.ks3.d.b;

/** Stand-in for the KS3 SDK (shortened names): a started multipart upload. */
public class c_2 {

    private final String bucket;
    private final String key;
    private final String uploadId;

    public c_2(String bucket, String key, String uploadId) {
        this.bucket = bucket;
        this.key = key;
        this.uploadId = uploadId;
    }

    /** Bucket. */
    public String a() {
        return bucket;
    }

    /** Object key. */
    public String b() {
        return key;
    }

    /** Upload id. */
    public String c() {
        return uploadId;
    }
}
