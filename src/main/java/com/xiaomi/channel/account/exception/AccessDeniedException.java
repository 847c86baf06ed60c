package com.xiaomi.channel.account.exception;

/**
 * Exception when user's response access denied.
 *
 */
public class AccessDeniedException extends Exception {
    /**
     * Carries only a message; the denial details travel in the message text.
     */
    public AccessDeniedException(String msg) {
        super(msg);
    }
}
