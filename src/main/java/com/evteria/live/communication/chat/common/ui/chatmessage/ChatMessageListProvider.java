package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.SelectCallbacks;

import java.util.ArrayList;

/**
 * Hands the messages selected in the chat list to the forward screen.
 */
class ChatMessageListProvider extends SelectCallbacks.DataProvider {
    private final ChatMessageFragment fragment;

    ChatMessageListProvider(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ArrayList<AbsChatMessageItem> getItems() {
        return this.fragment.messageAdapter.getSelectedItems();
    }
}
