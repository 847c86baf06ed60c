/*
 * Stand-in for the account SDK's answer that the sign-in needs a captcha; carries the captcha image
 * address (stand-in, not the real SDK).
 */
package com.xiaomi.accountsdk.account.exception;

public class NeedCaptchaException extends Exception {

    private final String captchaUrl;

    public NeedCaptchaException(String captchaUrl) {
        super("need captcha");
        this.captchaUrl = captchaUrl;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }
}
