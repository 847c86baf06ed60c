/*
 * Stand-in for the account SDK's "not signed in / token expired" answer (HTTP 401) (stand-in, not the
 * real SDK). It is the app's own AuthenticationFailureException, so the app's catches take it too.
 */
package com.xiaomi.accountsdk.request;

public class AuthenticationFailureException
        extends com.xiaomi.channel.account.exception.AuthenticationFailureException {

    public AuthenticationFailureException(String message) {
        super(message);
    }
}
