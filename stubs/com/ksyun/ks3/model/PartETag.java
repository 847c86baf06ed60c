package com.ksyun.ks3.model;

/** Stand-in for the KS3 SDK: one uploaded part, by number and content tag. */
public class PartETag {

    private final int partNumber;
    private final String eTag;

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }
}
