package com.xiaomi.ai.capability;

/**
 * Supplied by the app: hands the engine the access token and hears when the token's state changes.
 */
public abstract class AuthCapability implements Capability {
    public enum AuthState {
        EXPIRED, REFRESHED
    }

    public abstract void onAuthStateChanged(AuthState authState);

    /**
     * @param authType       the engine's auth type (AivsEngine.ENGINE_AUTH_*)
     * @param isForceRefresh whether the token held so far was refused and a new one is needed
     */
    public abstract String onGetToken(int authType, boolean isForceRefresh);
}
