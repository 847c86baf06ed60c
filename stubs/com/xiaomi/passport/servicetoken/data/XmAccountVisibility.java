/*
 * Stand-in for the account SDK's answer to "may this app see the system's Mi account" (stand-in,
 * not the real SDK).
 */
package com.xiaomi.passport.servicetoken.data;

import android.accounts.Account;

public class XmAccountVisibility {

    public enum ErrorCode {
        ERROR_NONE,
        ERROR_NO_ACCOUNT,
        ERROR_PRE_ANDROID_O,
        ERROR_NO_PERMISSION,
        ERROR_NOT_SUPPORT
    }

    public final ErrorCode errorCode;
    public final boolean visible;
    public final Account account;

    public XmAccountVisibility(ErrorCode errorCode, boolean visible, Account account) {
        this.errorCode = errorCode;
        this.visible = visible;
        this.account = account;
    }
}
