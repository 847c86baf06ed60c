/*
 * Runs on the processor's handler to empty a thread's draft text and write the thread back into
 * ChatThreadItemCache. The field is set before putItem so that the cache stores the cleared draft.
 */
package com.evteria.live.communication.chatmessage;

import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

class ClearDraftTask implements Runnable {

    final ChatMessageAndThreadProcessor processor;
    final ChatThreadItem thread;

    ClearDraftTask(ChatMessageAndThreadProcessor processor, ChatThreadItem thread) {
        this.processor = processor;
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.setDraftText("");
        ChatThreadItemCache.getInstance().putItem(thread);
    }
}
