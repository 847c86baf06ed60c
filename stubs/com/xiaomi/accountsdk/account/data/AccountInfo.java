/*
 * Stand-in for the account SDK's signed-in account answer (stand-in, not the real SDK).
 */
package com.xiaomi.accountsdk.account.data;

public class AccountInfo {

    private final String mUserId;
    private final String mServiceToken;
    private final String mSecurity;

    public AccountInfo(String userId, String serviceToken, String security) {
        mUserId = userId;
        mServiceToken = serviceToken;
        mSecurity = security;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public String getSecurity() {
        return mSecurity;
    }

    private String mPsecurity;

    public AccountInfo(String userId, String serviceToken, String security, String psecurity) {
        this(userId, serviceToken, security);
        mPsecurity = psecurity;
    }

    /** The passport security of the sign-in ("psecurity" of its answer), or null. */
    public String getPsecurity() {
        return mPsecurity;
    }
}
