/*
 * Stand-in for the account SDK's "access denied" answer (HTTP 403) (stand-in, not the real SDK).
 * It is the app's own AccessDeniedException, so screens that catch the app's class catch it too.
 */
package com.xiaomi.accountsdk.request;

public class AccessDeniedException extends com.xiaomi.channel.account.exception.AccessDeniedException {

    public AccessDeniedException(String message) {
        super(message);
    }
}
