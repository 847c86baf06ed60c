/*
 * Error handler for the member fetch: it removes that subscription from the manager's subscription
 * set and empties the pending member-callback list, so queued callbacks are never invoked for the
 * failed fetch.
 */
package com.evteria.live.communication.group;

import rx.functions.Action1;

class ClearOnErrorAction implements Action1<Throwable> {
	final CurrentGroupInfoManager manager;

	ClearOnErrorAction(CurrentGroupInfoManager manager) {
		this.manager = manager;
	}

	@Override
	public void call(Throwable throwable) {
		handleError(throwable);
	}

	public void handleError(Throwable throwable) {
		manager.mSubscriptions.remove(manager.mGetMembersSuscription);
		manager.mGetGroupMemberCallbackList.clear();
	}
}
