/*
 * Emits one empty string and completes, giving DialogHelper.subscribeAndShowDialog a single event
 * to act on.
 */
package com.base.dialog;

import rx.Observable;
import rx.Subscriber;

final class EmptyStringSubscribe implements Observable.OnSubscribe<String> {
    @Override
    public void call(Subscriber<? super String> subscriber) {
        subscriber.onNext("");
        subscriber.onCompleted();
    }
}
