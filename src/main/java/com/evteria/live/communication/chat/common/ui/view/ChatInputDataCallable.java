/*
 * Callable that looks up the sender of a chat message in the BuddyCache singleton. call delegates
 * to loadSticker, which returns the cache entry for the message's from-user id. The result is
 * typed as Object because the Callable is raw.
 */
package com.evteria.live.communication.chat.common.ui.view;

import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.concurrent.Callable;

class ChatInputDataCallable implements Callable {
    final ChatInputBar inputBar;
    final AbsChatMessageItem chatData;

    ChatInputDataCallable(ChatInputBar inputBar, AbsChatMessageItem chatData) {
        this.inputBar = inputBar;
        this.chatData = chatData;
    }

    @Override
    public Object call() {
        return this.loadSticker();
    }

    public BuddyCache.BuddyCacheEntry loadSticker() {
        return BuddyCache.getInstance().getEntry(this.chatData.getFromUserId());
    }
}
