/*
 * Runs a contacts sync on subscription: it asks ContactsStore for the first following page (offset
 * 0, retry 0), which recurses through later pages, then completes without emitting any item.
 */
package com.mi.live.data.buddycache;

import rx.Observable;
import rx.Subscriber;

class AsyncContactsOnSubscribe implements Observable.OnSubscribe {
    final ContactsStore owner;

    AsyncContactsOnSubscribe(ContactsStore contactsStore) {
        owner = contactsStore;
    }

    @Override
    public void call(Object object) {
        syncFirstPage((Subscriber<Object>) object);
    }

    public void syncFirstPage(Subscriber<? super Object> subscriber) {
        owner.syncContactsByPage(0, 0);
        subscriber.onCompleted();
    }
}
