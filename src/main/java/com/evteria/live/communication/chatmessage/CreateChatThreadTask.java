/*
 * Creates a chat thread of target type 2 for the given id in ChatThreadItemCache unless one is
 * already cached. The supplied text becomes the target name, the current time becomes the send
 * time, and the current account's uuid is passed to build.
 */
package com.evteria.live.communication.chatmessage;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

class CreateChatThreadTask implements Runnable {

    final ChatMessageAndThreadProcessor processor;
    final long threadId;
    final String content;

    CreateChatThreadTask(ChatMessageAndThreadProcessor processor, long threadId, String content) {
        this.processor = processor;
        this.threadId = threadId;
        this.content = content;
    }

    @Override
    public void run() {
        // Lookup and creation both use type 2, so repeating the call for the same id leaves the
        // existing thread untouched.
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(threadId, 2);
        if (chatThreadItem == null) {
            ChatThreadItem.ChatThreadItemBuilder builder = new ChatThreadItem.ChatThreadItemBuilder();
            builder.setTarget(threadId)
                    .setSendTime(System.currentTimeMillis())
                    .setTargetType(2)
                    .setTargetName(content);
            ChatThreadItemCache.getInstance().putItem(builder.build(UserAccountManager.getInstance().getUuid()));
        }
    }
}
