package com.evteria.live.communication.chat.common.ui.chatmessage;

/**
 * Re-enables clicks by setting clickReady when run.
 */
class ChatMessageReadyRunnable implements Runnable {
    final ChatMessageFragment fragment;

    ChatMessageReadyRunnable(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clickReady = true;
    }
}
