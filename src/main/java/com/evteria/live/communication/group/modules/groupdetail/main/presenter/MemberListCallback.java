/*
 * Converts the current group's members into contact items for GroupManagePresenter's view. It
 * keeps only members with status 0 other than the signed-in user, and sets no rank or selection.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

class MemberListCallback implements CurrentGroupInfoManager.GroupMemberCallback {

    final GroupManagePresenter presenter;

    MemberListCallback(GroupManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMembers(List<GroupMemberModel> members) {
        List<FriendsContactItem> friendsContactItems = new ArrayList<>();
        for (GroupMemberModel memberInfo : members) {
            // The current account's uid is fetched again for each member, so the filter follows
            // the account manager's value at delivery time.
            if (memberInfo.getStatus() == 0 && memberInfo.getMemberId() != UserAccountManager.getInstance().getUid()) {
                FriendsContactItem friendsContactItem = FriendsContactItem.create(memberInfo.getMemberId(),
                        memberInfo.getDisplayName(), null, null, 0, null, memberInfo.getAvatarTs());
                friendsContactItems.add(friendsContactItem);
            }
        }
        // If the view was cleared or collected, the list is dropped and no retry happens.
        if (presenter.viewRef != null && null != presenter.viewRef.get()) {
            presenter.viewRef.get().setMembers(friendsContactItems);
        }

    }

    /**
     * Membership changes after the first delivery are not forwarded to the view.
     */
    @Override
    public void onMembersChanged(List<GroupMemberModel> membersModels) {

    }
}
