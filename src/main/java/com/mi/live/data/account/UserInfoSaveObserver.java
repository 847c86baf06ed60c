/*
 * Observer for the save started by setUser: it ignores items and completion and only logs an error
 * thrown while writing.
 */
package com.mi.live.data.account;

import com.base.log.MyLog;

import rx.Observer;

class UserInfoSaveObserver implements Observer<Object> {
    final UserInfoManager2 manager;

    UserInfoSaveObserver(UserInfoManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        MyLog.infoWithThrowable("MyUserInfoManager", e);
    }

    @Override
    public void onNext(Object object) {
    }
}
