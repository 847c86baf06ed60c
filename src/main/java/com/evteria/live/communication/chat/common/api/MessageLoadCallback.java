package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.dbload.ChatMessagePresenter;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;

import java.util.ArrayList;
import java.util.List;

class MessageLoadCallback implements ChatMessagePresenter.LoadCallback {
    final MessageLoadManager manager;
    final ChatMessageActivity.DataHolder holder;

    MessageLoadCallback(MessageLoadManager manager, ChatMessageActivity.DataHolder holder) {
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public void onLoaded(List<AbsChatMessageItem> items, int loadOrigin) {
        MyLog.verboseWithTag(manager.TAG, " load message succ ");
        manager.loadedChatId = holder.uuid;
        if (manager.cachedMessages == null) {
            manager.cachedMessages = new ArrayList<>();
        }
        // A later batch replaces the cached copies of the messages it holds again, so they are not listed twice.
        manager.cachedMessages.removeAll(items);
        manager.cachedMessages.addAll(items);
        // A later batch (the server's, after the local one) may be older: keep the page in time order.
        java.util.Collections.sort(manager.cachedMessages, AbsChatMessageItem::compareByTime);

        // Notifies only if a caller is already waiting for this same chat; otherwise the data
        // waits in the cache.
        if (manager.chatId == holder.uuid && manager.listener != null) {
            // 已经有人访问了，我只要通知他数据回来了就可以了
            manager.listener.onLoaded(manager.cachedMessages, loadOrigin);
        }
    }

    @Override
    public void onError(int from, String des) {
        // Failures are only logged, so a waiting caller is never called back.
        MyLog.warnWithTag(manager.TAG, " load message failed ");
    }

}
