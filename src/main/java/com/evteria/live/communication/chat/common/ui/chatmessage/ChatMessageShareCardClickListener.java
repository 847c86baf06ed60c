package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;
import android.view.View;

import com.evteria.live.communication.share.ShareCardActivity;

class ChatMessageShareCardClickListener implements View.OnClickListener {
    final ChatMessageFragment fragment;

    ChatMessageShareCardClickListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.tryStartMenuClick()) {
            Intent intent = new Intent(fragment.getActivity(), ShareCardActivity.class);
            intent.putExtra("send_to_name", fragment.chatHolder.toUserName);
            // The thread name goes along as the recipient name, and the result returns with
            // request code 244.
            fragment.startActivityForResult(intent, 244);
        }
    }
}
