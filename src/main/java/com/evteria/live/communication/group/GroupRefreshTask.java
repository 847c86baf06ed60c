/*
 * Runnable that asks the manager to reload the group details, passing null in place of a callback.
 */
package com.evteria.live.communication.group;

class GroupRefreshTask implements Runnable {
	final CurrentGroupInfoManager manager;

	GroupRefreshTask(CurrentGroupInfoManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.requestGroupDetail(null);
	}
}
