/*
 * Error handler for the bulk contact sync started by syncFromDatabase; it logs the throwable at
 * verbose level, and any entries already copied stay cached.
 */
package com.mi.live.data.buddycache;

import com.base.log.MyLog;

import rx.functions.Action1;

class SyncErrorAction implements Action1<Throwable> {
    final BuddyCache cache;

    SyncErrorAction(BuddyCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(Throwable t) {
        onSyncError(t);
    }

    public void onSyncError(Throwable t) {
        MyLog.verboseWithTagAndThrowable("BuddyCache", "error while int sync contact cache", t);
    }
}
