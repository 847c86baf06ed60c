package com.ksyun.ks3.e.b;

/** Stand-in for the KS3 SDK (shortened names): join the listed parts of an upload into the object. */
public class a_2 extends d_2 {

    public final String uploadId;

    public a_2(com.ksyun.ks3.d.b.d_2 listing) {
        super(listing.a(), listing.b());
        this.uploadId = listing.c();
    }
}
