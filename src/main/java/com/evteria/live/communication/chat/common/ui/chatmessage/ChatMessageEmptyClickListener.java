package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

/**
 * Consumes clicks with no action, so the view stays clickable but does nothing.
 */
class ChatMessageEmptyClickListener implements View.OnClickListener {
    final ChatMessageFragment fragment;

    ChatMessageEmptyClickListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // no-op click handler
    }
}
