/*
 * Base for token providers: subclasses supply storage keys, token requests and the header, while
 * this class picks an app-supplied, cached or freshly requested token, chooses the auth host, and
 * reports state and errors through engine capabilities. mConfiguration must be assigned before
 * getToken runs, since the constructor leaves it null.
 */
package com.xiaomi.ai.auth;

import com.xiaomi.ai.capability.AuthCapability;
import com.xiaomi.ai.capability.ErrorCapability;
import com.xiaomi.ai.capability.StorageCapability;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.core.AivsEngine;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.utils.TextUtils;

public abstract class AuthProvider {

    private static final String TAG = "AuthProvider";
    public boolean mInitSuccess;
    public AivsConfig mConfiguration;
    protected int mEnv;
    protected int mAuthType;

    String XIAOMI_OAUTH_STAGING = "http://auth-test.example";
    String XIAOMI_OAUTH_PREVIEW = "https://auth.example";
    String XIAOMI_OAUTH_PRODUCTION = "https://auth.example";
    String ANONYMOUS_AUTH_STAGING = "http://guest-test.example";
    String ANONYMOUS_AUTH_PREVIEW = "https://guest.example";
    String ANONYMOUS_AUTH_PRODUCT = "https://guest.example";

    /**
     * Seconds of remaining validity below which a cached access token is not returned as is.
     */
    long TOKEN_EXPIRE_THRESHOLD = 5;

    public StorageCapability mStorageCapability;

    public AuthProvider(int authType) {
        mStorageCapability = (StorageCapability) AivsEngine.getInstance().getCapability(StorageCapability.class);
        this.mAuthType = authType;
    }
    protected String getToken(boolean refresh) {

        // When this flag is false, storing and refreshing tokens is left to the app through
        // AuthCapability.onGetToken.
        if (!mConfiguration.getBoolean("auth.obtain_token_in_sdk")) {
            // obtain token from app
            return notifyGetToken(refresh);
        }
        String accessToken = mStorageCapability.readKeyValue(getStorageKey("acess_token"));
        String refreshToken = mStorageCapability.readKeyValue(getStorageKey("refresh_token"));
        String expiresIn = mStorageCapability.readKeyValue(getStorageKey("expire_time"));
        // The cached path runs only when the access token, refresh token and expiry are all stored
        // and non-empty; otherwise a full request is made at the end.
        if (!TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(expiresIn)
                && !TextUtils.isEmpty(refreshToken)) {

            // Expiry is compared as epoch seconds; a non-numeric stored value makes parseLong
            // throw NumberFormatException.
            long expiresInTimestamp = Long.parseLong(expiresIn);
            long now = System.currentTimeMillis() / 1000;

            // Example: expiry 1000 and now 990 leave 10, so the cached token is returned; now 997
            // leaves 3, so EXPIRED is reported and a refresh follows. At exactly 5 neither branch
            // runs and the refresh proceeds silently.
            if (!refresh && (expiresInTimestamp - now) > TOKEN_EXPIRE_THRESHOLD) {
                Logger.i(TAG, "getToken: use cachedAccessToken");
                return accessToken;
            } else if (!refresh && (expiresInTimestamp - now) < TOKEN_EXPIRE_THRESHOLD) {
                notifyAuthStateChanged(AuthCapability.AuthState.EXPIRED);
            }

            // If the refresh yields an empty token, control falls through to a full token request.
            String cacheToken = requestToken(true);
            if (!TextUtils.isEmpty(cacheToken)) {
                Logger.d(TAG, "getToken: refresh token success");
                notifyAuthStateChanged(AuthCapability.AuthState.REFRESHED);
                return cacheToken;
            } else {
                Logger.e(TAG, "getToken: refresh token failed");
            }
        }
        return requestToken(false);
    }

    /**
     * Environment 1 selects the preview host, 2 the staging host, and any other value the
     * production host of the chosen set.
     */
    protected String getAuthUrl(int env) {
        String url;
        // auth types 5 and 3 use the anonymous auth hosts
        if (mAuthType == 5
                || mAuthType == 3) {
            switch (env) {
                default:
                    url = ANONYMOUS_AUTH_PRODUCT;
                    break;

                case 1:
                    url = ANONYMOUS_AUTH_PREVIEW;
                    break;

                case 2:
                    url = ANONYMOUS_AUTH_STAGING;
                    break;
            }
        } else {
            switch (env) {
                default:
                    url = XIAOMI_OAUTH_PRODUCTION;
                    break;

                case 1:
                    url = XIAOMI_OAUTH_PREVIEW;
                    break;

                case 2:
                    url = XIAOMI_OAUTH_STAGING;
                    break;
            }
        }
        return url;
    }

    public abstract void initProvider();

    public abstract String getAuthHeader(boolean refresh);

    public abstract String getStorageKey(String key);

    public abstract String requestToken(boolean refresh);

    /**
     * Does nothing when the engine returns no AuthCapability.
     */
    protected void notifyAuthStateChanged(AuthCapability.AuthState state) {
        AuthCapability authCapability = (AuthCapability) AivsEngine.getInstance().getCapability(AuthCapability.class);
        if (authCapability != null) {
            authCapability.onAuthStateChanged(state);
        }
    }

    /**
     * The null returned here, when no AuthCapability exists, is passed by getToken straight to its
     * caller.
     */
    protected String notifyGetToken(boolean refresh) {
        AuthCapability authCapability = (AuthCapability) AivsEngine.getInstance().getCapability(AuthCapability.class);
        if (authCapability != null) {
            return authCapability.onGetToken(mAuthType, refresh);
        } else {
            Logger.e(TAG, "notifyGetToken: AuthCapability not register");
        }
        return null;
    }

    /**
     * The error is always logged, but forwarded as an AivsError only if an ErrorCapability is
     * available.
     */
    protected void notifyError(int errCode, String errMessage) {
        Logger.e(TAG, "notifyError: error code:" + errCode + ", error message:" + errMessage);
        ErrorCapability errorCapability = (ErrorCapability) AivsEngine.getInstance().getCapability(ErrorCapability.class);
        if (errorCapability != null) {
            errorCapability.onError(new AivsError(errCode, errMessage));
        }
    }

}
