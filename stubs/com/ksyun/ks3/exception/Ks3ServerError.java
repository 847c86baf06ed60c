package com.ksyun.ks3.exception;

/** Stand-in for the KS3 SDK: the error the storage service itself reported. */
public class Ks3ServerError {

    private final String requestId;
    private final String message;

    public Ks3ServerError(String requestId, String message) {
        this.requestId = requestId;
        this.message = message;
    }

    /** Spelled as the SDK spells it. */
    public String getServerErrorRequsetId() {
        return requestId;
    }

    public String getServerErrorMessage() {
        return message;
    }
}
