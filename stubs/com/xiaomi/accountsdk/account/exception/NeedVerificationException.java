/*
 * Stand-in for the account SDK's answer that the sign-in needs a second verification step
 * (stand-in, not the real SDK).
 */
package com.xiaomi.accountsdk.account.exception;

public class NeedVerificationException extends Exception {

    public NeedVerificationException(String message) {
        super(message);
    }

    private com.xiaomi.accountsdk.account.data.MetaLoginData mMetaLoginData;
    private String mStep1Token;
    private String mUserId;

    public NeedVerificationException(com.xiaomi.accountsdk.account.data.MetaLoginData metaLoginData,
            String step1Token, String userId) {
        super("need verification");
        mMetaLoginData = metaLoginData;
        mStep1Token = step1Token;
        mUserId = userId;
    }

    public com.xiaomi.accountsdk.account.data.MetaLoginData getMetaLoginData() {
        return mMetaLoginData;
    }

    public String getStep1Token() {
        return mStep1Token;
    }

    public String getUserId() {
        return mUserId;
    }
}
