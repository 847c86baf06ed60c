/*
 * Stand-in for the account SDK's error of the secured request's encryption step (stand-in, not the
 * real SDK).
 */
package com.xiaomi.accountsdk.request;

public class CipherException extends Exception {

    public CipherException(String message) {
        super(message);
    }
}
