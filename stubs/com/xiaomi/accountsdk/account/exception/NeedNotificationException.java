/*
 * Stand-in for the account SDK's answer that the user must first read a notice page before the sign-in
 * goes on; carries the page address and the sign-in answer to continue with (stand-in, not the real SDK).
 */
package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.request.SimpleRequest;

public class NeedNotificationException extends Exception {

    private final String notificationUrl;
    private final SimpleRequest.StringContent loginContent;

    public NeedNotificationException(String notificationUrl, SimpleRequest.StringContent loginContent) {
        super("need notification");
        this.notificationUrl = notificationUrl;
        this.loginContent = loginContent;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public SimpleRequest.StringContent getLoginContent() {
        return loginContent;
    }
}
