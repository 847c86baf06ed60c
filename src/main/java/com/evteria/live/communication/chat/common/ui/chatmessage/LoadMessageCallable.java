package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;

import java.util.concurrent.Callable;

/**
 * Reads the message with the given seq of this chat from the database; null when it is not
 * stored.
 */
class LoadMessageCallable implements Callable<AbsChatMessageItem> {
    private final ChatMessageFragment fragment;
    private final long seq;

    LoadMessageCallable(final ChatMessageFragment fragment, final long seq) {
        this.fragment = fragment;
        this.seq = seq;
    }

    @Override
    public AbsChatMessageItem call() {
        String threadKey = ChatThreadItemCache.CacheKey.buildKey(this.fragment.chatHolder.uuid, this.fragment.chatHolder.targetType);
        return ChatMessageDBRepository.getThreadMessageBySeq(threadKey, this.seq);
    }
}
