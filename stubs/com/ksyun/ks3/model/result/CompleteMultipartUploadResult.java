package com.ksyun.ks3.model.result;

/** Stand-in for the KS3 SDK: the object a completed multipart upload made. */
public class CompleteMultipartUploadResult {

    private final String bucket;
    private final String key;
    private final String eTag;

    public CompleteMultipartUploadResult(String bucket, String key, String eTag) {
        this.bucket = bucket;
        this.key = key;
        this.eTag = eTag;
    }
}
