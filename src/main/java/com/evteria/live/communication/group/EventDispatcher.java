/*
 * Delivers a page of group members to each non-null callback registered on the manager, choosing
 * the callback method by whether more pages remain.
 */
package com.evteria.live.communication.group;

import rx.functions.Action1;

class EventDispatcher implements Action1<CurrentGroupInfoManager.MemberPageResult> {
	final CurrentGroupInfoManager manager;

	EventDispatcher(CurrentGroupInfoManager manager) {
		this.manager = manager;
	}

	@Override
	public void call(CurrentGroupInfoManager.MemberPageResult result) {
		dispatchEvent(result);
	}

	public void dispatchEvent(CurrentGroupInfoManager.MemberPageResult result) {
		for (CurrentGroupInfoManager.GroupMemberCallback callback : manager.mGetGroupMemberCallbackList) {
			if (callback != null) {
				// When hasMore is false, the list is given to onMembers as the complete result;
				// otherwise it goes to onMembersChanged as a partial update.
				if (!result.hasMore) {
					callback.onMembers(result.members);
				} else {
					callback.onMembersChanged(result.members);
				}
			}
		}
	}
}
