/*
 * Stand-in for the account SDK's "the server's answer can't be read" error (stand-in, not the real
 * SDK). It is the app's own InvalidResponseException, so the app's catches take it too.
 */
package com.xiaomi.accountsdk.request;

public class InvalidResponseException
        extends com.xiaomi.channel.common.account.exception.InvalidResponseException {

    public InvalidResponseException(String message) {
        super(message);
    }
}
