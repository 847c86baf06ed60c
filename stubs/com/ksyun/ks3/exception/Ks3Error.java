package com.ksyun.ks3.exception;

/** Stand-in for the KS3 SDK's request error: a code (the HTTP-style status), a message and the cause. */
public class Ks3Error {

    private final int errorCode;
    private final String errorMessage;
    private final Ks3ServerError serverError;

    public Ks3Error(int errorCode, String errorMessage, Ks3ServerError serverError) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.serverError = serverError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Ks3ServerError getKs3ServerError() {
        return serverError;
    }
}
