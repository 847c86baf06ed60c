package com.ksyun.ks3.e;

/** Stand-in for the KS3 SDK (shortened names): signs each request; null means no signature. */
public interface b_2 {

    c_2 a(String httpMethod, String contentType, String date, String contentMD5, String resource, String headers);
}
