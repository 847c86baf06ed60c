/*
 * Error handler for entry persistence; it logs the throwable at info level with the BuddyCache tag
 * and does not retry.
 */
package com.mi.live.data.buddycache;

import com.base.log.MyLog;

import rx.functions.Action1;

class PutErrorAction implements Action1<Throwable> {
    final BuddyCache cache;

    PutErrorAction(BuddyCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(Throwable t) {
        onPutError(t);
    }

    public void onPutError(Throwable e) {
        MyLog.infoWithThrowable("BuddyCache", e);
    }
}
