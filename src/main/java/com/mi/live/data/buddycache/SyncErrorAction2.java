/*
 * Error callback for ContactsStore.syncContacts. It casts the received object to Throwable and
 * logs it at verbose level under the ContactsStore tag, with no retry.
 */
package com.mi.live.data.buddycache;

import com.base.log.MyLog;

import rx.functions.Action1;

class SyncErrorAction2 implements Action1{

    final ContactsStore owner;

    SyncErrorAction2(ContactsStore contactsStore) {
        owner = contactsStore;
    }

    @Override
    public void call(Object object) {
        logError((Throwable) object);
    }

    public void logError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ContactsStore", "error while async contact", throwable);
    }
}
