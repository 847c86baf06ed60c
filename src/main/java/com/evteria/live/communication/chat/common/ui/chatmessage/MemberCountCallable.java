/*
 * Runs on the io scheduler from GroupChatMessageFragment.initRecycler and returns
 * GroupDataManager's member count for chatHolder.uuid, which UnreadCountAction then receives.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.group.data.GroupDataManager;

import java.util.concurrent.Callable;

class MemberCountCallable implements Callable<Integer> {
    final GroupChatMessageFragment fragment;

    MemberCountCallable(GroupChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Integer call() {
        return this.fetchMemberCount();
    }

    public Integer fetchMemberCount() {
        return GroupDataManager.getMemberCount(this.fragment.chatHolder.uuid);
    }
}
