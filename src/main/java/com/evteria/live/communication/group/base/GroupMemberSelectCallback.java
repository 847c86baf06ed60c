/*
 * Member-list callback for the owner's add action. It builds FriendsContactItem entries for
 * GroupMemSelectActivity and leaves out the role-4 member and the current user. Role-3 members are
 * kept only when the current user is the role-4 member.
 */
package com.evteria.live.communication.group.base;

import com.base.activity.BaseActivity;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.GroupMemSelectActivity;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

 class GroupMemberSelectCallback implements CurrentGroupInfoManager.GroupMemberCallback {

    final OwnerGroupPresenter presenter;
    GroupMemberSelectCallback(OwnerGroupPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onMembers(List<GroupMemberModel> list) {
        if (presenter.viewRef == null || presenter.viewRef.get() == null) {
            return;
        }
        // Set during the loop if the current user's own entry has role 4.
        boolean isOwner = false;
        List friendsContactItems = new ArrayList();
        List needRequestData = new ArrayList();
        for (GroupMemberModel groupMemberModel : list) {
            if (groupMemberModel.getMemberRole() == 4 && groupMemberModel.getMemberId() == UserAccountManager.getInstance().getUid()) {
                isOwner = true;
            }
            // Runs after the owner test so the current user's role can be seen before that entry
            // is skipped.
            if (groupMemberModel.getMemberRole() == 4 || groupMemberModel.getMemberId() == UserAccountManager.getInstance().getUid()) {
                continue;
            }
            long memberId = groupMemberModel.getMemberId();
            String displayName = groupMemberModel.getDisplayName();
            long avatarTs = groupMemberModel.getAvatarTs();
            // Each contact carries the member's role as its rank, so the selection screen can tell
            // roles apart.
            FriendsContactItem friendsContactItem = FriendsContactItem.create(memberId, displayName, null, null, 0, null, avatarTs);
            friendsContactItem.setRank(groupMemberModel.getMemberRole());
            // Role-3 contacts are held aside and added after everyone else, and only when the
            // current user is the owner.
            if (groupMemberModel.getMemberRole() == 3) {
                needRequestData.add(friendsContactItem);
            } else {
                friendsContactItems.add(friendsContactItem);
            }
        }
        // Example: members A (role 4, current user), B (role 3) and C (role 1) give the list [C,
        // B]. If C is the current user instead, A and C are skipped and B is dropped, so the list
        // is empty.
        if (isOwner) {
            friendsContactItems.addAll(needRequestData);
        }
        ChatSelectionState chatSelectionState = new ChatSelectionState();
        chatSelectionState.setPosition(101);
        chatSelectionState.setContacts(friendsContactItems);
        chatSelectionState.setExpanded(true);
        // The callback's activity is cast to both BaseActivity and FragmentResultListener, so it
        // must implement both.
        GroupMemSelectActivity.launch((BaseActivity) presenter.viewRef.get().getActivityCallBack().getActivity(), (FragmentResultListener) presenter.viewRef.get().getActivityCallBack().getActivity(), chatSelectionState);
    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> list) {

    }
}
