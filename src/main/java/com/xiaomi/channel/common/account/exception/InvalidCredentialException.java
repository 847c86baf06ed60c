package com.xiaomi.channel.common.account.exception;

/**
 * The account's password or token was not accepted (wrong password, blocked user).
 */
public class InvalidCredentialException extends Exception {
    /** The account service's error code for the refusal; null when it gave none. */
    public String code;
    /** The account service's own description of the refusal, shown to the user; null when it gave none. */
    public String errDescription;

    public InvalidCredentialException(String msg) {
        super(msg);
    }
}
