/*
 * Receives loaded group details, copies the group name and id into the chat fragment, sets the
 * title bar text and refreshes the cached chat thread item's name and member count.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

/**
 * 加载一些群的一些主要信息回调
 */
class GroupDetailCallback implements CurrentGroupInfoManager.GroupDetailCallback {
    private final GroupChatMessageFragment chatFragment;
    private final ChatThreadItem chatThread;

    GroupDetailCallback(GroupChatMessageFragment chatFragment, ChatThreadItem chatThread) {
        this.chatFragment = chatFragment;
        this.chatThread = chatThread;
    }

    @Override
    public void onGroupDetail(GroupInfoModel groupInfo) {
        // With null details the count stays 0 and the name stays null, so the title falls through
        // to the uuid branch below.
        int groupMemberCount = 0;
        String groupName = null;
        if (groupInfo != null) {
            groupName = groupInfo.getGroupName();
            chatFragment.groupName = groupName;
            chatFragment.groupId = groupInfo.getGroupId();
            groupMemberCount = groupInfo.getGroupCount();
        }

        if (groupInfo != null && groupMemberCount > 0) {
            MyLog.warnWithTag("GroupChatMessageFragment", "bindGroupDetail memberCount=" + groupMemberCount);

            // An empty name falls back to the uuid; for example a blank name with 5 members calls
            // setGroupTitle with the uuid text and 5.
            String title = TextUtils.isEmpty(groupName) ? String.valueOf(chatFragment.chatHolder.uuid) : groupName;
            chatFragment.setGroupTitle(title, groupMemberCount);
        } else {
            chatFragment.titleBar.getCenterTitleTv().setText(TextUtils.isEmpty(groupName) ? String.valueOf(chatFragment.chatHolder.uuid) : groupName);
        }

        // The thread keeps its old name and count when the new values are empty or zero, so a null
        // groupInfo changes nothing here.
        if (chatThread != null) {
            if (!TextUtils.isEmpty(groupName)) {
                chatThread.setTargetName(groupName);
            }
            if (groupMemberCount > 0) {
                chatThread.displayInfo.setGroupCount(groupMemberCount);
            }
        }
    }
}
