package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.functions.Action1;

/**
 * Shows the loaded message as the one being replied to in the input bar.
 */
class MessageLoadAction implements Action1<AbsChatMessageItem> {
    private final ChatMessageFragment fragment;

    MessageLoadAction(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(AbsChatMessageItem item) {
        if (item != null && this.fragment.inputBar != null) {
            this.fragment.inputBar.setReplyMsg(item);
        }
    }
}
