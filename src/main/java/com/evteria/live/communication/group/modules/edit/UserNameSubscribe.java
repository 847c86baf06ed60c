/*
 * Source for the member-name update: when subscribed, it calls the data store's
 * updateMemberNickName with the stored group id, user id and text, then emits that boolean once
 * and completes.
 */
package com.evteria.live.communication.group.modules.edit;

import com.evteria.live.communication.group.data.GroupServerDataStore;

import rx.Observable;
import rx.Subscriber;

class UserNameSubscribe implements Observable.OnSubscribe {
    final GroupEditPresenter presenter;
    final long gid;
    final long uid;
    final String content;

    UserNameSubscribe(GroupEditPresenter presenter, long gid, long uid, String content) {
        this.presenter = presenter;
        this.gid = gid;
        this.uid = uid;
        this.content = content;
    }

    @Override
    public void call(Object subscriber) {
        this.emitResult((Subscriber) subscriber);
    }

    public void emitResult(Subscriber<? super Boolean> subscriber) {
        // The group id is passed before the user id, matching the constructor's order.
        subscriber.onNext(GroupServerDataStore.updateMemberNickName(this.gid, this.uid, this.content));
        subscriber.onCompleted();
    }
}
