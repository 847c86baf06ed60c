/*
 * RxJava OnSubscribe that, once subscribed, writes the manager's cached profile to the local table
 * through saveInfoIntoDB and then completes without emitting items.
 */
package com.mi.live.data.account;

import rx.Observable;
import rx.Subscriber;

class SaveMyInfoOnSubscribe implements Observable.OnSubscribe {
    final UserInfoManager2 manager;

    SaveMyInfoOnSubscribe(UserInfoManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object t) {
        saveInfo((Subscriber) t);
    }

    public void saveInfo(Subscriber<? super Object> subscriber) {
        this.manager.saveInfoIntoDB();
        subscriber.onCompleted();
    }
}
