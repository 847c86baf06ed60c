/*
 * Static factories that wrap the login and service-token RPCs in Observables. Each request runs on
 * every subscription and emits one result.
 */
package com.mi.live.data.account.caller;

import rx.Observable;

public class AccountCaller {
    
    public static Observable<LoginResult> login(int loginType, String userName, String password,
            String authCode) {
        return Observable.create(new LoginSubscriber(loginType, userName, password, authCode));
    }
    
    public static Observable<Integer> fetchServiceToken(final String userId,
            final String passToken) {
        return Observable.create(new ServiceTokenSubscriber(userId, passToken));
    }
}
