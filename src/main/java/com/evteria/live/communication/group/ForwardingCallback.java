/*
 * Bridges detail loading to member loading: when the manager reports group details, it asks the
 * manager for all members and routes them to the member callback captured at construction.
 */
package com.evteria.live.communication.group;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

class ForwardingCallback implements CurrentGroupInfoManager.GroupDetailCallback {
	final CurrentGroupInfoManager manager;
	final CurrentGroupInfoManager.GroupMemberCallback listener;

	ForwardingCallback(CurrentGroupInfoManager manager, CurrentGroupInfoManager.GroupMemberCallback memberListener) {
		this.manager = manager;
		this.listener = memberListener;
	}

	@Override
	public void onGroupDetail(GroupInfoModel detail) {
		// The detail argument is ignored; only its arrival triggers the member request.
		manager.getAllGroupMembers(listener);
	}
}
