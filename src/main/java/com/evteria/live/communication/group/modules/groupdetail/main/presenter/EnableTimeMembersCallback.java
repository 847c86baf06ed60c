/*
 * Builds the member list used when setting chat time, and preselects members who cannot speak yet
 * and whose role value is below the current user's. A first pass finds the current user's own
 * member record. A second pass keeps members with status 0 other than that user, logs each
 * member's enabled chat time, and gives rank 3 to role value 3. Both lists go to the presenter's
 * view through onAdminListLoaded.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

class EnableTimeMembersCallback implements CurrentGroupInfoManager.GroupMemberCallback {
    final GroupAdminPresenter presenter;

    EnableTimeMembersCallback(GroupAdminPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMembers(List<GroupMemberModel> members) {
        List<FriendsContactItem> friendsContactItems = new ArrayList<>();
        List<FriendsContactItem> selected = new ArrayList<>();

        // If the current user is not in the list, this stays null and no member is preselected.
        GroupMemberModel myGroupInfo = null;
        // The loop does not break, so if the uid appears more than once, the last match is kept.
        for (GroupMemberModel memberInfo : members) {
            if (memberInfo.getMemberId() == UserAccountManager.getInstance().getUid()) {
                myGroupInfo = memberInfo;
            }
        }
        for (GroupMemberModel memberInfo : members) {
            MyLog.infoWithTag("GroupAdminPresenter", "GroupAdminPresenter getAllGroupMember enable time " + memberInfo.getEnabledChatTime());
            if (memberInfo.getStatus() == 0 && memberInfo.getMemberId() != UserAccountManager.getInstance().getUid()) {
                FriendsContactItem friendsContactItem = FriendsContactItem.create(memberInfo.getMemberId(),
                        memberInfo.getDisplayName(), null, null, 0, null, memberInfo.getAvatarTs());
                // 可发言时间未到且角色值低于自己的成员预先选中
                if (memberInfo.getEnabledChatTime() > System.currentTimeMillis() && myGroupInfo!=null && memberInfo.getMemberRole() < myGroupInfo.getMemberRole()) {
                    selected.add(friendsContactItem);
                }
                // Here role value 3 only sets the rank. Unlike in AllMembersCallback, it does not
                // decide preselection.
                if (memberInfo.getMemberRole() == 3) {
                    friendsContactItem.setRank(3);
                }
                friendsContactItems.add(friendsContactItem);
            }
        }

        if (presenter.view != null) {
            presenter.view.onAdminListLoaded(friendsContactItems, selected);
        }

    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> membersModels) {

    }
}
