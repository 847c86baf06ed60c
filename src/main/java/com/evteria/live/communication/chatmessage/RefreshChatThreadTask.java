/*
 * Asks ChatThreadItemCache to refresh every cached thread on the processor's handler. Any
 * Exception is logged and swallowed so that it does not escape the handler.
 */
package com.evteria.live.communication.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;

/**
 * 刷新聊天列表
 */
class RefreshChatThreadTask implements Runnable {

    final ChatMessageAndThreadProcessor processor;

    RefreshChatThreadTask(ChatMessageAndThreadProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        try {
            ChatThreadItemCache.getInstance().refreshAll();
        } catch (Exception e) {
            MyLog.errorWithTag("ChatMessageAndThreadProcessor", "Error startMakeChatThreadChangeFresh in thread");
        }
    }
}
