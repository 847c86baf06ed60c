package com.ksyun.ks3.services;

/** Stand-in for the KS3 SDK: signs each request; null means no signature. */
public interface AuthListener {

    AuthResult onCalculateAuth(String httpMethod, String contentType, String date, String contentMD5,
            String resource, String ks3Headers);
}
