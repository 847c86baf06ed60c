/*
 * Receives the one list that ContactsPresenter's contact search emits on the main thread and
 * passes it to the presenter's weakly held view through onLoaded; errors are only logged and
 * completion does nothing.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

import rx.Observer;

class ContactsObserver implements Observer {

    final ContactsPresenter presenter;

    ContactsObserver(ContactsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        MyLog.logThrowable(e);
    }

    @Override
    public void onNext(Object o) {
        updateView((List<FriendsContactItem>) o);
    }

    public void updateView(List<FriendsContactItem> friendsContactItems) {
        (presenter.viewRef.get()).onLoaded(friendsContactItems);
    }
}
