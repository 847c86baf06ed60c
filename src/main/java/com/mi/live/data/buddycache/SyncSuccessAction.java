/*
 * onNext callback for ContactsStore.syncContacts. It ignores its argument, and
 * AsyncContactsOnSubscribe emits no items.
 */
package com.mi.live.data.buddycache;

import rx.functions.Action1;

class SyncSuccessAction implements Action1<Object> {

    final ContactsStore owner;

    SyncSuccessAction(ContactsStore contactsStore) {
        owner = contactsStore;
    }

    @Override
    public void call(Object object) {
    }
}
