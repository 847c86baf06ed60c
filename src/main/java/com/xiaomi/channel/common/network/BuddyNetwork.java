package com.xiaomi.channel.common.network;

import android.util.Pair;

import com.xiaomi.channel.common.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

/**
 * Fetches a buddy's detail from the server for the name card (common/namecard/NameCardActivity),
 * through MLBuddyDownloader, and hands it back as this package's BuddyEntryDetail.
 */
public class BuddyNetwork {

    /**
     * first: the fresh detail, or null when the server gave none; second: the downloader's
     * status code.
     */
    public static Pair<BuddyEntryDetail, Integer> fetchBuddyDetail(BuddyEntry entry, long lastUpdate,
            boolean triggerRelationshipCallbacks) {
        com.xiaomi.channel.data.BuddyEntry basic = new com.xiaomi.channel.data.BuddyEntry(entry.accountName);
        Pair<com.xiaomi.channel.data.BuddyEntryDetail, Integer> result =
                MLBuddyDownloader.tryDownloadBuddyDetail(basic, lastUpdate, triggerRelationshipCallbacks);
        if (result == null) {
            return new Pair<BuddyEntryDetail, Integer>(null, null);
        }
        BuddyEntryDetail detail = null;
        com.xiaomi.channel.data.BuddyEntryDetail fetched = result.first;
        if (fetched != null && fetched.basicEntry != null) {
            BuddyEntry fresh = BuddyEntry.fromBuddyEntry(fetched.basicEntry);
            fresh.location = fetched.basicEntry.location;
            fresh.gender = fetched.basicEntry.sex;
            fresh.birthday = fetched.birthday;
            fresh.morePhotoUrl = fetched.getMorePhotoUrl();
            detail = new BuddyEntryDetail(fresh);
            detail.intro = fetched.bio;
            detail.updateTime = fetched.lastUpdate;
        }
        return new Pair<BuddyEntryDetail, Integer>(detail, result.second);
    }
}
