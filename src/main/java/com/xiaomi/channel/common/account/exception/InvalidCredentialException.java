package com.xiaomi.channel.common.account.exception;

/**
 * The account's password or token was not accepted (wrong password, blocked user).
 */
public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String msg) {
        super(msg);
    }
}
