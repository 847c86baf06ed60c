/*
 * Reacts to the integer result of swapping a pass token for a service token. A success code is
 * only logged, while other codes end the session through the account manager and AccountHelper.
 */
package com.mi.live.data.account;

import com.base.event.AccountHelper;
import com.base.log.MyLog;

import rx.Observer;

class PassTokenObserver implements Observer<Integer> {
    final UserAccountManager account;
    
    PassTokenObserver(UserAccountManager account) {
        this.account = account;
    }
    
    @Override
    public void onNext(Integer retCode) {
        this.handleResult(retCode);
    }
    
    @Override
    public void onCompleted() {
        MyLog.d(account.TAG, "passToken to serviceToken onCompleted");
    }
    
    @Override
    public void onError(Throwable e) {
        MyLog.d(account.TAG, "passToken to serviceToken onError=" + e.getMessage());
    }
    
    /**
     * A null code does nothing and 0 is only logged. 6021 marks the account logged in and then
     * calls logout(3). Any other value calls kickOff and then logout(2). An onError from the
     * upstream is only logged and never logs out.
     */
    public void handleResult(Integer retCode) {
        MyLog.d(account.TAG, "passToken to serviceToken onNext");
        if (retCode != null) {
            if (retCode == 0) {
                MyLog.d(
                    account.TAG, "passToken to serviceToken success");
            } else if (retCode == 6021) {
                UserAccountManager.getInstance().setLoggedIn(true);
                AccountHelper.logout(3);
            } else {
                MyLog.d(
                    account.TAG, "passToken to serviceToken failure, kick off");
                UserAccountManager.getInstance().kickOff();
                AccountHelper.logout(2);
            }
        }
    }
}
