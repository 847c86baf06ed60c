package com.ksyun.ks3.d.a;

/** Stand-in for the KS3 SDK (shortened names): a canned access-control list, as its header value. */
public enum c_2 {
    Private("private"), PublicRead("public-read"), PublicReadWrite("public-read-write");

    private final String value;

    c_2(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
