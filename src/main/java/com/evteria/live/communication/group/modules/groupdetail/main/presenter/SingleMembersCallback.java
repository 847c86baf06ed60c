/*
 * Converts the current group's members into contact items for GroupMemberPresenter's view. It
 * keeps members with status 0 other than the signed-in user, and carries each member's role over
 * as the item's rank.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

class SingleMembersCallback implements CurrentGroupInfoManager.GroupMemberCallback {

    final GroupMemberPresenter presenter;

    SingleMembersCallback(GroupMemberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMembers(List<GroupMemberModel> members) {
        List<FriendsContactItem> friendsContactItems = new ArrayList<>();
        for (GroupMemberModel memberInfo : members) {
            if (memberInfo.getStatus() == 0 && memberInfo.getMemberId() != UserAccountManager.getInstance().getUid()) {
                FriendsContactItem friendsContactItem = FriendsContactItem.create(memberInfo.getMemberId(),
                        memberInfo.getDisplayName(), null, null, 0, null, memberInfo.getAvatarTs());
                // Unlike the admin callbacks, the raw role value becomes the rank for every
                // member. For example, role 1 gives rank 1 and role 3 gives rank 3.
                friendsContactItem.setRank(memberInfo.getMemberRole());
                friendsContactItems.add(friendsContactItem);
            }
        }
        // If the presenter has no view, the built list is dropped.
        if (presenter.view != null) {
            presenter.view.onMembersLoaded(friendsContactItems);
        }
    }

    /**
     * Changes after the first delivery are ignored, so the page shows the list from the initial
     * load.
     */
    @Override
    public void onMembersChanged(List<GroupMemberModel> membersModels) {
    }
}
