/*
 * Loads one uuid from local sources into the cache on a background thread. It tries the relation
 * table first and falls back to the profile service. It emits no items and only completes.
 */
package com.mi.live.data.buddycache;

import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.data.repository.datasource.UserInfoService;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.dao.UserRelation;

import rx.Observable;
import rx.Subscriber;

class DbLoadOnSubscribe implements Observable.OnSubscribe<PersonalProfile> {
    final BuddyCache cache;
    final long uuid;

    DbLoadOnSubscribe(BuddyCache cache, long uuid) {
        this.cache = cache;
        this.uuid = uuid;
    }

    @Override
    public void call(Subscriber<? super PersonalProfile> subscriber) {
        loadEntry(subscriber);
    }

    public void loadEntry(Subscriber<? super PersonalProfile> subscriber) {
        // A relation row is put without persisting because it already lives in the table, and its
        // two-way flag becomes the following flag.
        UserRelation relation = RelationLocalStore.getInstance().queryById(uuid);
        if (relation != null) {
            BuddyCacheEntry relationEntry = new BuddyCacheEntry(relation.getUserId(), relation.getNickname(), relation.getAvatar());
            cache.put(relationEntry, false, relation.getIsBothway());
        } else {
            // A profile found here is persisted, so the next load for this uuid finds it in the
            // relation table.
            PersonalProfile profile = UserInfoService.getInstance().getUserData2(uuid);
            if (profile != null) {
                BuddyCacheEntry profileEntry = new BuddyCacheEntry(profile.uid, profile.nickname, profile.avatar);
                cache.put(profileEntry, true, profile.bothwayFollowing);
            }
        }

        // Completes even when neither source has the uuid, leaving the cache unchanged; an
        // exception thrown above goes to LoadErrorAction instead.
        subscriber.onCompleted();
    }
}
