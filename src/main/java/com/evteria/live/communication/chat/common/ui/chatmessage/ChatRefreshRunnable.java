/*
 * Wraps the fragment's scrollToBottom in a Runnable so it can be posted and run later on whichever
 * thread executes it.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

/**
 * Scrolls the message list to the bottom.
 */
class ChatRefreshRunnable implements Runnable {
    private final ChatMessageFragment fragment;

    ChatRefreshRunnable(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.scrollToBottom();
    }
}
