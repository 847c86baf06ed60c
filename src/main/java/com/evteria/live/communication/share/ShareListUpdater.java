/*
 * RxJava action that passes a contact list to the activity's contact adapter.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

import rx.functions.Action1;

class ShareListUpdater implements Action1 {
    final ShareCardActivity activity;

    ShareListUpdater(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object value) {
        this.updateShareList((List<FriendsContactItem>) value);
    }

    public void updateShareList(List<FriendsContactItem> list) {
        // Null or empty results are ignored, so the adapter keeps whatever it was showing before
        // rather than being cleared.
        if (list != null && list.size() > 0) {
            this.activity.contactAdapter.updateDataList(list);
        }
    }
}
