package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling the list down loads the 30 messages before the earliest one shown, as a type-2 load
 * that keeps the scroll place.
 */
class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ChatMessageFragment fragment;

    ChatRefreshListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (this.fragment.messageLoader == null || this.fragment.messageAdapter == null) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        this.fragment.messageLoader.loadMessages(this.fragment.chatHolder.uuid, this.fragment.chatHolder.targetType,
                this.fragment.messageAdapter.getEarliestSeq(), 30, 2, this.fragment.pullCallback);
    }
}
