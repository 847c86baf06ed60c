package com.evteria.live.communication.chat.common.ui.chatmessage;

import rx.functions.Action1;

/**
 * Remembers the given seq as the pending scroll target and scrolls to it when the value is true.
 */
class SetLastReadTimeAction implements Action1<Boolean> {
    private final ChatMessageFragment fragment;
    private final long timestamp;

    SetLastReadTimeAction(final ChatMessageFragment fragment, final long timestamp) {
        this.fragment = fragment;
        this.timestamp = timestamp;
    }

    @Override
    public void call(Boolean aBoolean) {
        // Only a message confirmed valid becomes the pending scroll target; false leaves both
        // unchanged.
        if (aBoolean) {
            this.fragment.pendingScrollSeq = this.timestamp;
            this.fragment.scrollToSeqAndHighlight(this.timestamp);
        }
    }
}
