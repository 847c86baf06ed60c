/*
 * Removes the group-info subscription from the manager's mSubscriptions and empties the pending
 * group-info callback list, resetting both together.
 */
package com.evteria.live.communication.group;

import rx.functions.Action0;

class CompletionCleanupAction implements Action0 {
    final CurrentGroupInfoManager manager;
    CompletionCleanupAction(CurrentGroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        manager.mSubscriptions.remove(manager.mGetGroupInfoSuscription);
        manager.mGetGroupInfoCallbackList.clear();
    }
}
