package com.ksyun.ks3.services;

/** Stand-in for the KS3 SDK: a request signature and the date it was made for. */
public class AuthResult {

    private final String authStr;
    private final String dateStr;

    public AuthResult(String authStr, String dateStr) {
        this.authStr = authStr;
        this.dateStr = dateStr;
    }

    public String getAuthStr() {
        return authStr;
    }

    public String getDateStr() {
        return dateStr;
    }
}
