/*
 * Turns the loaded group member list into contacts for the @ picker and opens the member selection
 * screen with them. Members with status 0 other than the current user become contacts, and the
 * current user's own role decides whether @all is offered.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.GroupMemSelectActivity;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载群成员回调
 */
class GroupMemberSelectCallback implements CurrentGroupInfoManager.GroupMemberCallback {
    private final GroupChatMessageFragment chatFragment;

    GroupMemberSelectCallback(GroupChatMessageFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onMembers(List<GroupMemberModel> list) {
        List<FriendsContactItem> friendsContactItems = new ArrayList<>();
        boolean atAllFlag = false;
        // A null list still opens the picker, with no contacts and @all off.
        if (list != null) {
            for (GroupMemberModel memberModel : list) {
                if (memberModel.getStatus() == 0 && memberModel.getMemberId() != UserAccountManager.getInstance().getUuid()) {
                    FriendsContactItem friendsContactItem = FriendsContactItem.create(
                            memberModel.getMemberId(), memberModel.getDisplayName(), null,
                            null, 0, null, memberModel.getAvatarTs());
                    // The contact's location field carries the member's show nick and its icon
                    // field carries the role number as text, for the picker to read.
                    friendsContactItem.setLocation(memberModel.getShowNick());
                    friendsContactItem.setIcon(String.valueOf(memberModel.getMemberRole()));
                    MyLog.infoWithTag("GroupChatMessageFragment", "at friendsContactItem.name1 : " + friendsContactItem.getName() + " friendsContactItem.name2 : " + friendsContactItem.getLocation());
                    friendsContactItems.add(friendsContactItem);
                }
                // Only the current user's own entry sets the flag: role 3 or above allows @all,
                // and role 2 or below leaves it false.
                if (memberModel.getMemberId() == UserAccountManager.getInstance().getUuid() && memberModel.getMemberRole() > 2) {
                    atAllFlag = true;
                }
            }
        }
        // The keyboard is hidden before the picker opens, and the fragment is passed with the
        // state to the launched activity.
        KeyboardUtils.hideKeyboardDelayed(chatFragment.getActivity());
        ChatSelectionState selectionState = new ChatSelectionState();
        selectionState.setPosition(103);
        selectionState.setContacts(friendsContactItems);
        selectionState.setExpanded(true);
        MyLog.infoWithTag("GroupChatMessageFragment", "  atAll flag : " + atAllFlag);
        selectionState.setChecked(atAllFlag);  // 选择的时候用来表示是否能够@全体成员 true表示能 false表示否
        GroupMemSelectActivity.launch(chatFragment.getActivity(), chatFragment, selectionState);
    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> list) {

    }
}
