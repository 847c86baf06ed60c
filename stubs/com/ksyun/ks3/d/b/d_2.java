package com.ksyun.ks3.d.b;

import com.ksyun.ks3.d.k;

import java.util.List;

/** Stand-in for the KS3 SDK (shortened names): the parts a multipart upload holds so far. */
public class d_2 {

    private final String bucket;
    private final String key;
    private final String uploadId;
    private final List<k> parts;

    public d_2(String bucket, String key, String uploadId, List<k> parts) {
        this.bucket = bucket;
        this.key = key;
        this.uploadId = uploadId;
        this.parts = parts;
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

    /** The parts, in order. */
    public List<k> d() {
        return parts;
    }
}
