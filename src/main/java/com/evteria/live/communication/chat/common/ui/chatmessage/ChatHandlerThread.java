package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.os.Message;

import com.mi.milink.sdk.base.CustomHandlerThread;

/**
 * Background thread of the chat screen. Work reaches it only as posted runnables, so it has no
 * messages of its own to handle.
 */
class ChatHandlerThread extends CustomHandlerThread {
    private final ChatMessageFragment fragment;

    ChatHandlerThread(final ChatMessageFragment fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    protected void processMessage(Message msg) {
    }
}
