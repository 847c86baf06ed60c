/*
 * Item handler for entry persistence in BuddyCache.put; it takes no action.
 */
package com.mi.live.data.buddycache;

import rx.functions.Action1;

class PutDoneAction implements Action1<Void> {
    final BuddyCache cache;

    PutDoneAction(BuddyCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(Void v) {
        onPutDone(v);
    }

    public void onPutDone(Void t) {
    }
}
