/*
 * Keeps one process-wide cache of the latest loaded page of chat messages so a chat screen can
 * show them without waiting. preLoadMessage starts an asynchronous load, and MessageLoadCallback
 * fills cachedMessages and loadedChatId when it finishes. getMessageList records which chat is
 * being viewed and returns the cache only if it belongs to that chat, otherwise null. If that chat
 * still matches when the load finishes, the callback pushes the list to the registered listener.
 * clearCache resets all of this shared state between chats.
 */
package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.dbload.ChatMessagePresenter;
import com.evteria.live.communication.chat.common.dbload.GroupChatMessageLogicPresenter;
import com.evteria.live.communication.chat.common.dbload.SingleChatMessageLogicPresenter;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 先通过{@link #preLoadMessage(com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity.DataHolder)}启动一次拉取数据，
 * 然后再通过 {@link #getMessageList(long, ChatMessagePresenter.LoadCallback)} 获取
 * 如果数据已经加载完成会直接返回，否则返回空，等数据加载完成后通过回调通知
 */
public class MessageLoadManager {
    /**
     * Set by getMessageList; the load callback notifies it only when chatId equals the chat whose
     * messages just arrived.
     */
    ChatMessagePresenter.LoadCallback listener;
    List<AbsChatMessageItem> cachedMessages;
    long loadedChatId;
    long chatId;
    private int loadCount = 0;
    String TAG = "MessageLoadManager";

    private MessageLoadManager() {
        cachedMessages = new ArrayList<>();
    }

    public static final MessageLoadManager getInstance() {
        return MessageLoadManagerHolder.instance;
    }


    public void preLoadMessage(ChatMessageActivity.DataHolder holder) {
        MyLog.verboseWithTag(TAG, " preLoadMessage ");
        ChatMessagePresenter presenter = null;
        // Target type 2 selects the group presenter; every other value goes to the single-chat
        // presenter, which also receives the type.
        if (holder.targetType == 2) {
            presenter = new GroupChatMessageLogicPresenter();
        } else {
            presenter = new SingleChatMessageLogicPresenter(holder.targetType);
        }
        // Results reach the cache only through MessageLoadCallback, which merges each batch it
        // receives, so nothing is returned here.
        presenter.loadMessages(holder.uuid, holder.targetType, Long.MAX_VALUE, 30, 1, new MessageLoadCallback(this, holder));
    }


    public List<AbsChatMessageItem> getMessageList(long uuid, ChatMessagePresenter.LoadCallback callback) {
        chatId = uuid;
        listener = callback;
        // An empty cache counts as not loaded: with loadedChatId 42 and zero messages, a request
        // for 42 still returns null and waits for the callback. The list returned is the cache
        // itself, which later batches change in place.
        if (loadedChatId == uuid && cachedMessages != null && cachedMessages.size() > 0) {
            MyLog.verboseWithTag(TAG, " getMessageList sync succ size " + cachedMessages.size());
            return cachedMessages;
        } else {
            MyLog.verboseWithTag(TAG, " getMessageList sync null data , wait async ");
            return null;
        }
    }

    /**
     * Ids go back to 0 and the listener is dropped, so a load still running for the old chat
     * cannot notify a new screen; the list is emptied, not replaced.
     */
    public void clearCache() {
        loadedChatId = 0;
        chatId = 0;
        cachedMessages.clear();
        loadCount = 0;
        listener = null;
    }

    /**
     * Initialization-on-demand holder: the single instance is created when getInstance first
     * touches this class.
     */
    private static class MessageLoadManagerHolder {
        private static final MessageLoadManager instance = new MessageLoadManager();
    }
}
