/*
 * Runs after a delay once the user is found to be no longer a group member: it looks up the cached
 * chat thread by the fragment's uuid and target type, posts an update for that item, then leaves
 * the chat screen.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

/**
 * 退出聊天会话
 */
class ChatThreadExitRunnable implements Runnable {
    private final GroupMemberCheckCallback memberCheckCallback;

    ChatThreadExitRunnable(GroupMemberCheckCallback mcc) {
        memberCheckCallback = mcc;
    }

    @Override
    public void run() {
        ChatThreadItem chatItem = ChatThreadItemCache.getInstance().getItem(
                memberCheckCallback.chatFragment.chatHolder.uuid, memberCheckCallback.chatFragment.chatHolder.targetType);
        ChatMessageAndThreadProcessor.getInstance().postThreadUpdate(chatItem);
        memberCheckCallback.chatFragment.onBackPressed();
    }
}
