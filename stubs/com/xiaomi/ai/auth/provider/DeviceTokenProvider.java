// Stand-in for the AI platform SDK's DeviceToken sign-in provider. The platform's authorization server
// cannot be reached from here, so a token comes only from the app (AuthCapability.onGetToken) or
// from what the storage capability already holds; a request to the server fails with an error.
package com.xiaomi.ai.auth.provider;

import com.xiaomi.ai.auth.AuthProvider;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.core.AivsEngine;

public class DeviceTokenProvider extends AuthProvider {

    public DeviceTokenProvider(AivsConfig config) {
        super(AivsEngine.ENGINE_AUTH_DEVICE_TOKEN);
        mConfiguration = config;
        initProvider();
    }

    @Override
    public void initProvider() {
        mEnv = mConfiguration.getInt(AivsConfig.KEY_ENV, AivsConfig.VAL_ENV_PRODUCTION);
        mInitSuccess = true;
    }

    /** The token as the Authorization value, or null when there is none. */
    @Override
    public String getAuthHeader(boolean refresh) {
        return getToken(refresh);
    }

    @Override
    public String getStorageKey(String key) {
        return "DeviceTokenProvider." + mAuthType + "." + key;
    }

    /** The authorization server (getAuthUrl) is not reachable here: reported as an error. */
    @Override
    public String requestToken(boolean refresh) {
        notifyError(503, "auth server not reachable: " + getAuthUrl(mEnv));
        return null;
    }
}
