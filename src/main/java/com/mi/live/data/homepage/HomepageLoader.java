/*
 * Builds the homepage stream for a uuid and, as a side effect of mapping each response, stores the
 * returned user's basic info in BuddyCache with persistence.
 */
package com.mi.live.data.homepage;

import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.proto.User.PersonalInfo;

import rx.Observable;

public class HomepageLoader {
    public static final String TAG = "a";

    /**
     * No scheduler is set here, so the subscriber's thread runs the request and the mapping unless
     * the caller adds one.
     */
    public static Observable<UserProfile> loadHomepage(long uuid, boolean fetchEquip) {
        return Observable.create(new HomepageOnSubscribe(uuid, fetchEquip))
                .map(new HomepageMapper());
    }

    static void cacheBuddyInfo(PersonalInfo info) {
        // A missing zuid would give no usable key, so nothing is cached.
        if (info == null || info.zuid == null) {
            return;
        }
        BuddyCacheEntry entry
                = new BuddyCacheEntry(info.zuid.longValue(), info.getNickname(), info.getAvatar());
        // Persistence is requested, so this user is also written to the relation table and a
        // BuddyChangedEvent is posted.
        BuddyCache.getInstance().put(entry, true, info.getIsBothwayFollowing());
    }
}
