package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.dbload.ChatMessagePresenter;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.List;

/**
 * Hands each page of messages loaded by the presenter to the fragment; a failed load only stops
 * the refresh spinner.
 */
class MessagePullCallback implements ChatMessagePresenter.LoadCallback {
    private final ChatMessageFragment fragment;

    MessagePullCallback(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<AbsChatMessageItem> list, int loadType) {
        this.fragment.onMessagesLoaded(list, loadType);
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        MyLog.warn("ChatMessageFragment load messages failed " + errorCode + " " + errMsg);
        if (this.fragment.swipeRefreshLayout != null) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
