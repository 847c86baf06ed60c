/*
 * Error handler for loadFromDatabase; it logs the failure with the BuddyCache tag and prints its
 * stack trace, and the cache is left untouched.
 */
package com.mi.live.data.buddycache;

import com.base.log.MyLog;

import rx.functions.Action1;

class LoadErrorAction implements Action1<Throwable> {
    final BuddyCache cache;

    LoadErrorAction(BuddyCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(Throwable t) {
        onLoadError(t);
    }

    public void onLoadError(Throwable t) {
        MyLog.verboseWithTagAndThrowable("BuddyCache", "SyncBuddyInfoAfterLoadFromDBFailed error from observable", t);
        t.printStackTrace();
    }
}
