/*
 * Runs the service-token RPC for a user id and pass token on subscription, emits its return code
 * once, then completes. A null response becomes onError instead. On code 0 the three returned
 * credentials are stored in UserAccountManager and refreshed before the code is emitted, so an
 * observer reacting to 0 already sees the new tokens.
 */
package com.mi.live.data.account.caller;

import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.evteria.live.proto.Account.GetServiceTokenRsp;

import rx.Observable;
import rx.Subscriber;

final class ServiceTokenSubscriber implements Observable.OnSubscribe {
    final String userId;
    final String passToken;
    
    ServiceTokenSubscriber(String userId, String passToken) {
        this.userId = userId;
        this.passToken = passToken;
    }
    
    @Override
    public void call(Object t) {
        this.fetchToken((Subscriber<? super Integer>) (Subscriber) t);
    }
    
    public void fetchToken(Subscriber<? super Integer> subscriber) {
        GetServiceTokenRsp rsp = AccountRpc.requestServiceToken(this.userId, this.passToken);
        if (rsp == null) {
            subscriber.onError(new Exception("rsp is null"));
            return;
        }
        int retCode = rsp.getRetCode();
        if (retCode == 0) {
            UserAccountManager ua = UserAccountManager.getInstance();
            ua.setPassToken(rsp.getPassToken());
            ua.setServiceToken(rsp.getServiceToken());
            ua.setSecurityKey(rsp.getSecurityKey());
            ua.refresh();
        }
        subscriber.onNext(retCode);
        subscriber.onCompleted();
    }
}
