package com.ksyun.ks3.model.result;

import com.ksyun.ks3.model.PartETag;

import java.util.List;

/** Stand-in for the KS3 SDK: the parts a multipart upload holds so far. */
public class ListPartsResult {

    private final String bucketname;
    private final String key;
    private final String uploadId;
    private final List<PartETag> parts;

    public ListPartsResult(String bucketname, String key, String uploadId, List<PartETag> parts) {
        this.bucketname = bucketname;
        this.key = key;
        this.uploadId = uploadId;
        this.parts = parts;
    }

    public String getBucketname() {
        return bucketname;
    }

    public String getKey() {
        return key;
    }

    public String getUploadId() {
        return uploadId;
    }

    public List<PartETag> getParts() {
        return parts;
    }
}
