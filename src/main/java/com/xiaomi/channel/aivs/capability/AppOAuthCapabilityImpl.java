/*
 * Supplies the access token fixed at construction to the auth capability and forwards each auth
 * state change to the UI handler as a message with what set to -1.
 */
package com.xiaomi.channel.aivs.capability;

import com.base.log.MyLog;
import com.xiaomi.ai.capability.AuthCapability;
import com.xiaomi.channel.aivs.engine.MiTalkAivsEngine;

public class AppOAuthCapabilityImpl extends AuthCapability {
    private static final String TAG = "AppOAuthCapabilityImpl";

    private String mAccessToken;
    private MiTalkAivsEngine.UiHandler mHandler;

    public AppOAuthCapabilityImpl(String accessToken, MiTalkAivsEngine.UiHandler handler) {
        mAccessToken = accessToken;
        mHandler = handler;
    }

    @Override
    public void onAuthStateChanged(AuthCapability.AuthState authState) {
        mHandler.obtainMessage(-1, authState).sendToTarget();
    }

    /**
     * Returns the same token whatever expiry or forced refresh is asked for.
     */
    @Override
    public String onGetToken(int expireTime, boolean isForceRefresh) {
        MyLog.c(TAG, "onGetToken");
        return mAccessToken;
    }
}
