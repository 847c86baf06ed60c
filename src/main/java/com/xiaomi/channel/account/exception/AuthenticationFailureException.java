/*
 * Checked exception for a failed authentication; the three-argument form also carries time and
 * device strings, which stay null with the message-only constructor.
 */
package com.xiaomi.channel.account.exception;

/**
 * Exception when user's authentication failed.
 *
 */
public class AuthenticationFailureException extends Exception {
    public String time;
    public String device;

    public AuthenticationFailureException(String msg) {
        super(msg);
    }

    public AuthenticationFailureException(String time, String device, String msg) {
        super(msg);
        this.time = time;
        this.device = device;
    }
}
