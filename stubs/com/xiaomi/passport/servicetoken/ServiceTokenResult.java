/*
 * Stand-in for the account SDK's service token answer (stand-in, not the real SDK): the token the
 * local account holds for one service id, and its user id; both null when no account is signed in.
 */
package com.xiaomi.passport.servicetoken;

public class ServiceTokenResult {

    public final String serviceToken;
    public final String userId;

    public ServiceTokenResult(String serviceToken, String userId) {
        this.serviceToken = serviceToken;
        this.userId = userId;
    }
}
