/*
 * Wipes all chat threads from local storage and from ChatThreadItemCache, then posts
 * ChatThreadsResetEvent on the default EventBus. The event is posted last so that subscribers find
 * both stores already empty when they react.
 */
package com.evteria.live.communication.chatmessage;

import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadLocalDataStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置聊天列表信息
 */
class ResetChatThreadsTask implements Runnable {

    final ChatMessageAndThreadProcessor processor;

    ResetChatThreadsTask(ChatMessageAndThreadProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        ChatThreadLocalDataStore.deleteAllThreads();
        ChatThreadItemCache.getInstance().clear();
        EventBus.getDefault().post(new ChatThreadEvents.ChatThreadsResetEvent());
    }
}
