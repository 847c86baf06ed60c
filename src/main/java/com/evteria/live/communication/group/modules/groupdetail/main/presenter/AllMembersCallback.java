/*
 * Turns the current group's member list into contact items for the admin screen and hands them to
 * the presenter's view, together with the subset to preselect. Only members with status 0 are
 * kept, and the signed-in user is left out.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

class AllMembersCallback implements CurrentGroupInfoManager.GroupMemberCallback {

    final GroupAdminPresenter presenter;

    AllMembersCallback(GroupAdminPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onMembers(List<GroupMemberModel> members) {
        List<FriendsContactItem> friendsContactItems = new ArrayList<>();
        List<FriendsContactItem> selected = new ArrayList<>();
        for (GroupMemberModel memberInfo : members) {
            if (memberInfo.getStatus() == 0 && memberInfo.getMemberId() != UserAccountManager.getInstance().getUid()) {
                FriendsContactItem friendsContactItem = FriendsContactItem.create(memberInfo.getMemberId(),
                        memberInfo.getDisplayName(), null, null, 0, null, memberInfo.getAvatarTs());
                // Members with role value 3 get rank 3 and are also put in the preselected list.
                // The same object sits in both lists, so a change made through one list shows in
                // the other.
                if (memberInfo.getMemberRole() == 3) {
                    friendsContactItem.setRank(3);
                    selected.add(friendsContactItem);
                }
                friendsContactItems.add(friendsContactItem);
            }
        }
        // If the presenter has no view, the built lists are dropped.
        if (presenter.view != null) {
            presenter.view.onAdminListLoaded(friendsContactItems, selected);
        }

    }

    /**
     * Membership changes after the first delivery are ignored, so the screen keeps the list it
     * first received.
     */
    @Override
    public void onMembersChanged(List<GroupMemberModel> membersModels) {

    }
}
