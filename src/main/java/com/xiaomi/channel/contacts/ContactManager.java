package com.xiaomi.channel.contacts;

import com.base.log.MyLog;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The address book screens' view of the phone book: refresh hands the upload and the match to
 * ContactUtils, and the listeners are told on the main thread whenever ContactUtils has stored new
 * matches.
 */
public class ContactManager {

    private static final String TAG = "ContactManager";

    private static ContactManager sInstance;

    private final CopyOnWriteArrayList<ContactsListener> mListeners = new CopyOnWriteArrayList<ContactsListener>();

    private ContactManager() {
        EventBus.getDefault().register(this);
    }

    public static synchronized ContactManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactManager();
        }
        return sInstance;
    }

    public void addListener(ContactsListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void removeListener(ContactsListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Uploads the phone book off the main thread if it changed since the last upload; new matches
     * reach the listeners through ContactUtils.ContactsChangedEvent.
     */
    public void refresh() {
        Observable.fromCallable(() -> ContactUtils.uploadIfChanged(false))
                .subscribeOn(Schedulers.io())
                .subscribe(ok -> { }, e -> MyLog.e(TAG, e));
    }

    /**
     * The old friend list (FriendActivity) calls this when it is left: the phone book is uploaded
     * and matched again if it changed while the list was shown, as refresh does.
     */
    public void onFriendListClosed() {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactUtils.ContactsChangedEvent event) {
        for (ContactsListener listener : mListeners) {
            listener.onContactsChanged();
        }
    }
}
