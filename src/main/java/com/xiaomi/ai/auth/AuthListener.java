/*
 * Callbacks for auth state changes and for supplying an OAuth code.
 */
package com.xiaomi.ai.auth;

public interface AuthListener {


    static  enum AuthState {
        REFRESHED,
        EXPIRED,
        UNRECOVERABLE_ERROR
    }

    void onAuthStateChanged(AuthState state);

    String onGetOAuthCode();

}
