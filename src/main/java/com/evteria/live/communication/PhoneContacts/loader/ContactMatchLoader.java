package com.evteria.live.communication.PhoneContacts.loader;

import com.base.log.MyLog;
import com.base.utils.PinyinUtils;
import com.evteria.live.communication.PhoneContacts.callback.ContactsCallback;
import com.evteria.live.communication.PhoneContacts.model.ContactItem;
import com.evteria.live.communication.PhoneContacts.model.LocalContact;
import com.evteria.live.communication.PhoneContacts.model.MatchedContact;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.dao.RoomInfo;
import com.mi.live.data.buddycache.ContactsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the rows of the phone-contacts screens off the main thread and hands them to the
 * callback on the main thread. pullContacts(false) gives the phone-book entries that belong to
 * users (sorted by their first letter, so the adapter can draw letter sections); pullContacts(true)
 * gives the entries that belong to no user, to be invited.
 */
public class ContactMatchLoader {

    private static final String TAG = "ContactMatchLoader";

    private ContactsCallback callback;
    private Subscription subscription;

    public ContactMatchLoader(ContactsCallback callback) {
        this.callback = callback;
    }

    public void pullContacts(final boolean invite) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.fromCallable(() -> invite ? loadInviteContacts() : loadMatchedContacts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, throwable -> MyLog.warnWithTag(TAG, "pullContacts failed " + throwable));
    }

    private void deliver(List<ContactItem> contacts) {
        if (callback != null) {
            callback.onContactsLoaded(contacts);
        }
    }

    public void destroy() {
        callback = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private static List<ContactItem> loadMatchedContacts() {
        List<MatchedContact> list = new ArrayList<>();
        for (RoomInfo info : ContactUtils.getMatchedContacts().values()) {
            long uid = info.getStartTime() == null ? 0 : info.getStartTime();
            long avatarTs = info.getEndTime() == null ? 0 : info.getEndTime();
            list.add(new MatchedContact(uid, avatarTs, info.getTitle(), info.getNickname(), info.getPhone(),
                    ContactsStore.getInstance().hasContact(uid)));
        }
        Collections.sort(list, (a, b) -> PinyinUtils.sortName(a.getDisplayName(), b.getDisplayName()));
        return new ArrayList<ContactItem>(list);
    }

    private static List<ContactItem> loadInviteContacts() {
        Set<String> matchedPhones = new HashSet<>();
        for (RoomInfo info : ContactUtils.getMatchedContacts().values()) {
            matchedPhones.add(info.getPhone());
        }
        List<LocalContact> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : ContactUtils.readPhoneBook().entrySet()) {
            if (!matchedPhones.contains(entry.getKey())) {
                String name = entry.getValue() == null ? entry.getKey() : entry.getValue();
                list.add(new LocalContact(name, entry.getKey()));
            }
        }
        Collections.sort(list, (a, b) -> PinyinUtils.sortName(a.getDisplayName(), b.getDisplayName()));
        return new ArrayList<ContactItem>(list);
    }
}
