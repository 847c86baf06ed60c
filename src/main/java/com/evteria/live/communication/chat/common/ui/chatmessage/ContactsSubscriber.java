/*
 * Receives the converted contact list on the main thread and stores it as the fragment's cache and
 * adapter content.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

import rx.Subscriber;

class ContactsSubscriber extends Subscriber {
    final ContactsFragment fragment;

    ContactsSubscriber(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; the cache and adapter stay as they were.
        MyLog.infoWithTag("ContactsFragment", e.toString());
    }

    @Override
    public void onNext(Object object) {
        // Unchecked cast: this raw Subscriber relies on LoadContactsOnSubscribe emitting a List of
        // FriendsContactItem.
        List<FriendsContactItem> list = (List<FriendsContactItem>) object;
        updateContacts(list);
    }

    public void updateContacts(List<FriendsContactItem> list) {
        // An empty list returns early, leaving the old cache and adapter items in place and not
        // showing the empty view.
        if (list == null || list.size() <= 0) {
            return;
        } else {
            MyLog.infoWithTag("ContactsFragment", "data.size:" + list.size());
        }
        fragment.contacts = list;
        fragment.contactsAdapter.replaceItems(list);
    }
}
