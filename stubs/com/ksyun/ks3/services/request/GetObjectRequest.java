package com.ksyun.ks3.services.request;

/** Stand-in for the KS3 SDK: download one object (always whole: no byte range). */
public class GetObjectRequest extends Ks3HttpRequest {

    public GetObjectRequest(String bucketname, String objectkey) {
        super(bucketname, objectkey);
    }

    /** The requested byte range; null for the whole object. */
    public String getRange() {
        return null;
    }
}
