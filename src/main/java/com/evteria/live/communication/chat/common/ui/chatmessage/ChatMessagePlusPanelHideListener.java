package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.evteria.live.statistics.ProtoRequestSender;

class ChatMessagePlusPanelHideListener implements View.OnClickListener {
    final ChatMessageFragment fragment;

    ChatMessagePlusPanelHideListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProtoRequestSender.recordEvent("", "call_from_plus_panel");
        // The event is recorded even when tryStartMenuClick refuses. The call starts with false
        // and option 0 only when it allows.
        if (fragment.tryStartMenuClick()) {
            fragment.onVoipClick(false, 0);
        }
    }
}
