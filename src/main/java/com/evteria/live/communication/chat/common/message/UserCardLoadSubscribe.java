/*
 * Observable body for UserCardChatMessageItem.setUid: on subscription it runs the blocking
 * fetchMiliaoId on the thread picked by subscribeOn, then completes without emitting any value.
 */
package com.evteria.live.communication.chat.common.message;

import rx.Observable;
import rx.Subscriber;

class UserCardLoadSubscribe implements Observable.OnSubscribe<Object> {

    final UserCardChatMessageItem target;

    UserCardLoadSubscribe(UserCardChatMessageItem target) {
        this.target = target;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        loadAndComplete(subscriber);
    }

    public void loadAndComplete(Subscriber<? super Object> subscriber) {
        target.fetchMiliaoId();

        subscriber.onCompleted();
    }
}
