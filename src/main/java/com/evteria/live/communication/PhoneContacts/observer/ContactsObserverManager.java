package com.evteria.live.communication.PhoneContacts.observer;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.base.app.GlobalData;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Watches the phone book once the contacts page has the permission: each change uploads the phone
 * book again if it differs from the last upload, which refreshes the matched users.
 */
public class ContactsObserverManager {

    private static final ContactsObserverManager sInstance = new ContactsObserverManager();

    private ContentObserver mObserver;

    public static ContactsObserverManager getInstance() {
        return sInstance;
    }

    public synchronized void registerObserver() {
        if (mObserver != null) {
            return;
        }
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Observable.fromCallable(() -> ContactUtils.uploadIfChanged(false))
                        .subscribeOn(Schedulers.io())
                        .subscribe(ok -> { }, e -> { });
            }
        };
        GlobalData.getApplication().getContentResolver()
                .registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
    }
}
