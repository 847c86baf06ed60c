package com.ksyun.ks3.d;

/** Stand-in for the KS3 SDK (shortened names): one uploaded part, by number and content tag. */
public class k {

    public final int partNumber;
    public final String eTag;

    public k(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }
}
