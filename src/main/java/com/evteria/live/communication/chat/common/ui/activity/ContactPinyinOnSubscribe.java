/*
 * Observable source that fills each contact's alias with search keywords built from the contact's
 * name, then completes without emitting any item.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.image.SearchIndexUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ContactPinyinOnSubscribe implements Observable.OnSubscribe<Object> {
    final FriendListLoadAction outer;
    final List list;

    ContactPinyinOnSubscribe(FriendListLoadAction outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        computePinyin(subscriber);
    }

    public void computePinyin(Subscriber<? super Object> subscriber) {
        // The list's items are changed in place; FriendListLoadAction subscribes this on the io
        // scheduler, so the loop runs off the calling thread.
        for (FriendsContactItem contact : (List<FriendsContactItem>) this.list) {
            contact.setAlias(SearchIndexUtils.buildSearchKeywords(contact.getName()));
        }
        // Only completion is signalled, which is why the next-item subscriber ignores its
        // argument.
        subscriber.onCompleted();
    }
}
