/*
 * Forwards a boolean result to the ValidCallback given at construction, doing nothing when that
 * callback is null.
 */
package com.evteria.live.communication.group;

import rx.functions.Action1;

class BooleanResultAction implements Action1<Boolean> {
    final CurrentGroupInfoManager manager;
    final CurrentGroupInfoManager.ValidCallback callback;

    BooleanResultAction(CurrentGroupInfoManager manager, CurrentGroupInfoManager.ValidCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Boolean aBoolean) {
        onResult(aBoolean);
    }

    public void onResult(Boolean aBoolean) {
        if (callback != null) {
            callback.onResult(aBoolean);
        }
    }
}
