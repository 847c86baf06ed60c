/*
 * Handles the full member list requested by searchMembers for an empty query and passes it to
 * showSearchResult unless the activity is finishing, so views are not touched after teardown
 * begins; change notifications are ignored.
 */
package com.evteria.live.communication.group.modules.memberlist;

import com.evteria.live.communication.group.CurrentGroupInfoManager.GroupMemberCallback;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.List;

class GroupMemberListener implements GroupMemberCallback {

    final GroupMemberListExActivity activity;

    GroupMemberListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMembers(List<GroupMemberModel> groupMemberModels) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showSearchResult(groupMemberModels);
    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> groupMemberModels) {

    }

}
