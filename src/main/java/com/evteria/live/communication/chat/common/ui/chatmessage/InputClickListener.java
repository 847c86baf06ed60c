package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

/**
 * A tap on the new-message count hides it and shows the new messages.
 */
class InputClickListener implements View.OnClickListener {
    private final ChatMessageFragment fragment;

    InputClickListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onNewMsgTipClicked();
    }
}
