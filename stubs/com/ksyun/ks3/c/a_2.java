package com.ksyun.ks3.c;

/** Stand-in for the KS3 SDK (shortened names as the code writes them): the service's own error. */
public class a_2 {

    private final String message;
    private final String requestId;

    public a_2(String message, String requestId) {
        this.message = message;
        this.requestId = requestId;
    }

    /** The service's error message. */
    public String b() {
        return message;
    }

    /** The id of the failed request. */
    public String c() {
        return requestId;
    }
}
