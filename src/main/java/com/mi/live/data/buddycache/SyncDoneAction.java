/*
 * Item handler for the bulk contact sync; it takes no action when called.
 */
package com.mi.live.data.buddycache;

import rx.functions.Action1;

class SyncDoneAction implements Action1<Void> {
    final BuddyCache cache;

    SyncDoneAction(BuddyCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(Void v) {
        onSyncDone(v);
    }

    public void onSyncDone(Void t) {
    }
}
