/*
 * On an error, removes the group-info subscription from mSubscriptions and empties the pending
 * group-info callbacks, as CompletionCleanupAction does on completion; the throwable is not
 * inspected.
 */
package com.evteria.live.communication.group;

import rx.functions.Action1;

class ErrorCleanupAction implements Action1<Throwable> {
    final CurrentGroupInfoManager manager;
    ErrorCleanupAction(CurrentGroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Throwable throwable) {
        onLoadError(throwable);
    }

    public void onLoadError(Throwable e) {
        manager.mSubscriptions.remove(manager.mGetGroupInfoSuscription);
        manager.mGetGroupInfoCallbackList.clear();
    }
}
