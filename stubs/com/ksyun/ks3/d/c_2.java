package com.ksyun.ks3.d;

/** Stand-in for the KS3 SDK (shortened names): the HTTP method of a request. */
public enum c_2 {
    GET, PUT, POST
}
