package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.evteria.live.statistics.ProtoRequestSender;

class ChatMessagePlusPanelOptionOneListener implements View.OnClickListener {
    final ChatMessageFragment fragment;

    ChatMessagePlusPanelOptionOneListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProtoRequestSender.recordEvent("", "call_from_plus_panel");
        // The event is recorded even when tryStartMenuClick refuses. The call starts with true and
        // option 1 only when it allows.
        if (fragment.tryStartMenuClick()) {
            fragment.onVoipClick(true, 1);
        }
    }
}
