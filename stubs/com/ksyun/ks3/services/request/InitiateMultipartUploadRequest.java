package com.ksyun.ks3.services.request;

/** Stand-in for the KS3 SDK: start a multipart upload. */
public class InitiateMultipartUploadRequest extends Ks3HttpRequest {

    public InitiateMultipartUploadRequest(String bucketname, String objectkey) {
        super(bucketname, objectkey);
    }
}
