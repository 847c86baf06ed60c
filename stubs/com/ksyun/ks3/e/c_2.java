package com.ksyun.ks3.e;

/** Stand-in for the KS3 SDK (shortened names): a request signature and the date it was made for. */
public class c_2 {

    private final String auth;
    private final String date;

    public c_2(String auth, String date) {
        this.auth = auth;
        this.date = date;
    }

    /** The signature. */
    public String a() {
        return auth;
    }

    /** The date. */
    public String b() {
        return date;
    }
}
