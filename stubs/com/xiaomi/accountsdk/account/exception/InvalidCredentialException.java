/*
 * Stand-in for the account SDK's refusal of a password or pass token (stand-in, not the real SDK).
 */
package com.xiaomi.accountsdk.account.exception;

public class InvalidCredentialException extends Exception {

    public InvalidCredentialException(String message) {
        super(message);
    }
}
