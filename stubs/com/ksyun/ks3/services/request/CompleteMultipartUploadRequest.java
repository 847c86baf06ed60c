package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.result.ListPartsResult;

/** Stand-in for the KS3 SDK: join the listed parts of a multipart upload into the object. */
public class CompleteMultipartUploadRequest extends Ks3HttpRequest {

    private final String uploadId;

    public CompleteMultipartUploadRequest(ListPartsResult result) {
        super(result.getBucketname(), result.getKey());
        this.uploadId = result.getUploadId();
    }

    public String getUploadId() {
        return uploadId;
    }
}
