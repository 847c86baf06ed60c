/*
 * Builds the contact item list for ContactsFragment.loadContacts on the io thread, taking entries
 * from the passed buddy list or, when that is null or empty, from the ContactsStore cache. Every
 * entry except system users becomes a FriendsContactItem, and exactly one list, possibly empty, is
 * emitted before completion.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class LoadContactsOnSubscribe implements Observable.OnSubscribe {
    final ContactsFragment fragment;
    /**
     * Raw List whose items are treated as BuddyCacheEntry when read.
     */
    final List cachedList;

    LoadContactsOnSubscribe(ContactsFragment contactsFragment, List cachedList) {
        this.fragment = contactsFragment;
        this.cachedList = cachedList;
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe hands the subscriber in as Object, so it is cast here.
        loadContactList((Subscriber<? super List<FriendsContactItem>>) o);
    }

    public void loadContactList(Subscriber<? super List<FriendsContactItem>> subscriber) {
        List<FriendsContactItem> friends = new ArrayList<>();
        List<BuddyCache.BuddyCacheEntry> buddys = null;
        // Worked case: a 3-entry event list is used as is, while an empty list falls back to the
        // store just like null.
        if (cachedList != null && !cachedList.isEmpty()) {
            buddys = cachedList;
        } else {
            buddys = ContactsStore.getInstance().getContactCache();
        }
        // This size is logged before the null check below, so a null store cache is logged as 0.
        MyLog.infoWithTag("ContactsFragment", "CONTACT MSG - SIZE() :" + (buddys == null ? 0 : buddys.size()));
        if (buddys != null && buddys.size() > 0) {
            MyLog.infoWithTag("ContactsFragment", "类型转换");
            FriendsContactItem friend;
            for (BuddyCache.BuddyCacheEntry buddy : buddys) {
                // Entries flagged by ContactsStore.isSystemUser are skipped, so the emitted list
                // can be shorter than the input.
                if (ContactsStore.isSystemUser(buddy.getUuid())) {
                    continue;
                }
                // Only uuid, display name and avatar timestamp come from the entry; the other
                // fields get empty strings and 0.
                friend = FriendsContactItem.create(buddy.getUuid(),
                        buddy.getDisplayName(),
                        "",
                        "",
                        0,
                        "",
                        buddy.getAvatarTimestamp());
                friends.add(friend);
            }
            MyLog.infoWithTag("ContactsFragment", "排序");
            MyLog.infoWithTag("ContactsFragment", "排序结束");
        }

        // Emits even when nothing was converted; ContactsSubscriber then ignores the empty list.
        subscriber.onNext(friends);
        subscriber.onCompleted();
    }
}
