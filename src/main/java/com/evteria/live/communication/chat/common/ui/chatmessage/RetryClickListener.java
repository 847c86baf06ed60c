package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

/**
 * A tap on the @ or new-message banner jumps to that message.
 */
class RetryClickListener implements View.OnClickListener {
    private final ChatMessageFragment fragment;

    RetryClickListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.jumpToAtMessage();
    }
}
