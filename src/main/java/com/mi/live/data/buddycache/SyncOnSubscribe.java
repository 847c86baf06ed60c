/*
 * Bulk sync step run on an io thread by syncFromDatabase; it copies the ContactsStore contact list
 * into memory through putAll, with no events or persistence, then completes.
 */
package com.mi.live.data.buddycache;

import rx.Observable;
import rx.Subscriber;

class SyncOnSubscribe implements Observable.OnSubscribe<Void> {
    final BuddyCache cache;

    SyncOnSubscribe(BuddyCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        sync(subscriber);
    }

    public void sync(Subscriber<? super Void> subscriber) {
        cache.putAll(ContactsStore.getInstance().getContactCache());
        subscriber.onCompleted();
    }
}
