/*
 * Runs on the processor's handler to set a thread's draft text and write the thread back into
 * ChatThreadItemCache. postUpdateDraft queues it only when the draft has actually changed.
 */
package com.evteria.live.communication.chatmessage;

import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

class UpdateDraftTask implements Runnable {

    final ChatMessageAndThreadProcessor processor;
    final ChatThreadItem thread;
    final String draft;

    UpdateDraftTask(ChatMessageAndThreadProcessor processor, ChatThreadItem thread, String draft) {
        this.processor = processor;
        this.thread = thread;
        this.draft = draft;
    }

    @Override
    public void run() {
        thread.setDraftText(draft);
        ChatThreadItemCache.getInstance().putItem(thread);
    }
}
