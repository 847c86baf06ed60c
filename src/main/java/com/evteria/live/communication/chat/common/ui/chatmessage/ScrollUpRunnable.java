package com.evteria.live.communication.chat.common.ui.chatmessage;

/**
 * After a pull has added older messages above, scrolls up a third of the list height so that
 * the newly loaded messages come into view.
 */
class ScrollUpRunnable implements Runnable {
    private final ChatMessageFragment fragment;

    ScrollUpRunnable(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.recyclerView != null) {
            this.fragment.recyclerView.smoothScrollBy(0, -this.fragment.recyclerView.getHeight() / 3);
        }
    }
}
