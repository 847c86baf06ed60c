/*
 * Stand-in for the account SDK's answer that the sign-in needs a second verification step
 * (stand-in, not the real SDK).
 */
package com.xiaomi.accountsdk.account.exception;

public class NeedVerificationException extends Exception {

    public NeedVerificationException(String message) {
        super(message);
    }
}
