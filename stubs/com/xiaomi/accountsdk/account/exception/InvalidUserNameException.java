/*
 * Stand-in for the account SDK's answer that no account has the given user name (stand-in, not the real SDK).
 */
package com.xiaomi.accountsdk.account.exception;

public class InvalidUserNameException extends Exception {

    public InvalidUserNameException(String message) {
        super(message);
    }
}
