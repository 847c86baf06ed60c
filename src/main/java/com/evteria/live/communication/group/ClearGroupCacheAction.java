/*
 * Removes the manager's member-fetch subscription from mSubscriptions and empties its pending
 * member callback list, resetting both together.
 */
package com.evteria.live.communication.group;

import rx.functions.Action0;

class ClearGroupCacheAction implements Action0 {
    final CurrentGroupInfoManager manager;

    ClearGroupCacheAction(CurrentGroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        manager.mSubscriptions.remove(manager.mGetMembersSuscription);
        manager.mGetGroupMemberCallbackList.clear();
    }
}
