/*
 * Writes one cache entry into the relation table as an insert-or-update, on the io thread chosen
 * by BuddyCache.put, then completes without emitting items.
 */
package com.mi.live.data.buddycache;

import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.evteria.live.dao.UserRelation;

import rx.Observable;
import rx.Subscriber;

class PersistEntryOnSubscribe implements Observable.OnSubscribe<Void> {
    final BuddyCache cache;
    final BuddyCacheEntry entry;
    final boolean following;

    PersistEntryOnSubscribe(BuddyCache cache, BuddyCacheEntry entry, boolean following) {
        this.cache = cache;
        this.entry = entry;
        this.following = following;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        persist(subscriber);
    }

    public void persist(Subscriber<? super Void> subscriber) {
        UserRelation relation = new UserRelation();
        // The raw nickname is stored, not getDisplayName, so remark names never reach the table.
        relation.setUserId(Long.valueOf(entry.getUuid()));
        relation.setNickname(entry.getNickname());
        relation.setAvatar(Long.valueOf(entry.getAvatarTimestamp()));
        // The following flag is the one put resolved, already forced to true for system users.
        relation.setIsBothway(Boolean.valueOf(following));
        RelationLocalStore.getInstance().insertOrUpdate(relation);
        subscriber.onCompleted();
    }
}
