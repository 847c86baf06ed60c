package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;

import java.util.concurrent.Callable;

/**
 * Looks up the message at the given seq in the current chat and returns
 * whether it exists and is neither deleted nor recalled.
 */
class CheckMessageValidCallable implements Callable<Boolean> {
    private final ChatMessageFragment fragment;
    private final long timestamp;

    CheckMessageValidCallable(final ChatMessageFragment fragment, final long timestamp) {
        this.fragment = fragment;
        this.timestamp = timestamp;
    }

    /**
     * Runs as a database query, so it belongs off the UI thread.
     */
    @Override
    public Boolean call() {
        AbsChatMessageItem item = ChatMessageDBRepository.getThreadMessageBySeq(ChatThreadItemCache.CacheKey.buildKey(
                this.fragment.chatHolder.uuid, this.fragment.chatHolder.targetType), this.timestamp);
        // A missing, deleted or recalled message counts as invalid, so no scroll happens for it.
        return item != null && !item.isDeletedOrRecalled() && !item.isRecalled();
    }
}
