/*
 * Holds the configuration and an AuthProvider, forwarding auth-header requests to the provider
 * last set.
 */
package com.xiaomi.ai.auth;

import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.log.Logger;

public final class AuthManager  {

    private static final String TAG = "AuthManager";
    private AuthProvider mAuthProvider;
    private AivsConfig mConfiguration;

    public AuthManager(AivsConfig configuration) {
        mConfiguration = configuration;
    }

    public void setProvider(AuthProvider authProvider) {
        mAuthProvider = authProvider;
    }

    /**
     * Returns null and logs an error when no provider has been set; forceRefresh is passed
     * straight to the provider's getAuthHeader.
     */
    public String getAuthHeader(boolean forceRefresh) {
        if (mAuthProvider != null) {
            return mAuthProvider.getAuthHeader(forceRefresh);
        } else {
            Logger.e(TAG, "getAuthHeader: provider is not set");
        }
        return null;
    }
}
