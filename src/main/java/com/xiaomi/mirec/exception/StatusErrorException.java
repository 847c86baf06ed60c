package com.xiaomi.mirec.exception;

/**
 * A server reply whose status says the request failed.
 */
public class StatusErrorException extends RuntimeException {
    public StatusErrorException(String message) {
        super(message);
    }
}
