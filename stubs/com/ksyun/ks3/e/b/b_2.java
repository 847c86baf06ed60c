package com.ksyun.ks3.e.b;

/** Stand-in for the KS3 SDK (shortened names): download one object (always whole). */
public class b_2 extends d_2 {

    public b_2(String bucket, String key) {
        super(bucket, key);
    }

    /** The requested byte range; null for the whole object. */
    public String c() {
        return null;
    }
}
