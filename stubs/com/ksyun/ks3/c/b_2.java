package com.ksyun.ks3.c;

/** Stand-in for the KS3 SDK (shortened names): a request error. */
public class b_2 {

    private final int code;
    private final String message;
    private final a_2 serverError;

    public b_2(int code, String message, a_2 serverError) {
        this.code = code;
        this.message = message;
        this.serverError = serverError;
    }

    /** Error code (the HTTP-style status). */
    public int a() {
        return code;
    }

    /** Error message. */
    public String b() {
        return message;
    }

    /** The service's own error, when it sent one. */
    public a_2 c() {
        return serverError;
    }
}
