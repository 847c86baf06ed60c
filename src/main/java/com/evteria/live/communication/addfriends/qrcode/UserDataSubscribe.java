/*
 * Emits the user from UserInfoManager2 once and completes; RqCodePresenter.loadUserData subscribes
 * it on the io scheduler, and the raw subscriber is cast so the profile reaches UserDataAction.
 */
package com.evteria.live.communication.addfriends.qrcode;

import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.UserProfile;

import rx.Observable;
import rx.Subscriber;

class UserDataSubscribe implements Observable.OnSubscribe {
    final RqCodePresenter presenter;

    UserDataSubscribe(RqCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object subscriber) {
        fetchUserData((Subscriber) subscriber);
    }

    public void fetchUserData(Subscriber<? super UserProfile> subscriber) {
        subscriber.onNext(UserInfoManager2.getInstance().getUser());
        subscriber.onCompleted();
    }
}
