package com.ksyun.ks3.e.b;

/** Stand-in for the KS3 SDK (shortened names): list the parts of a multipart upload. */
public class f_2 extends d_2 {

    public final String uploadId;

    public f_2(String bucket, String key, String uploadId) {
        super(bucket, key);
        this.uploadId = uploadId;
    }
}
