/*
 * Receives the UserProfile emitted by UserDataSubscribe on the main thread and passes it to the
 * view through onGetUserData, dropping it when the weak view reference is empty.
 */
package com.evteria.live.communication.addfriends.qrcode;

import com.mi.live.data.profile.UserProfile;

import rx.functions.Action1;

class UserDataAction implements Action1 {
    final RqCodePresenter presenter;

    UserDataAction(RqCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        handleUserData((UserProfile) o);
    }

    public void handleUserData(UserProfile data) {
        if (presenter.viewRef == null || presenter.viewRef.get() == null) {
            return;
        }

        presenter.viewRef.get().onGetUserData(data);
    }
}
