/*
 * Copies the given contacts into a new ArrayList and keeps a reference to the share activity
 * alongside them.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.ArrayList;
import java.util.Collection;

class ShareContactList extends ArrayList<FriendsContactItem> {
    final ShareCardActivity activity;

    ShareContactList(ShareCardActivity activity, Collection<? extends FriendsContactItem> collection) {
        super(collection);
        this.activity = activity;
    }
}
