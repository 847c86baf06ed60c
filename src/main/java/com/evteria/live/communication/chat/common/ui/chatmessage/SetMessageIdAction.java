/*
 * An Rx action that scrolls the fragment to the received message's seq and highlights it, ignoring
 * a null item.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.functions.Action1;

class SetMessageIdAction implements Action1<AbsChatMessageItem> {
    private final ChatMessageFragment fragment;

    SetMessageIdAction(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(AbsChatMessageItem item) {
        if (item != null) {
            this.fragment.scrollToSeqAndHighlight(item.getMsgSeq());
        }
    }
}
