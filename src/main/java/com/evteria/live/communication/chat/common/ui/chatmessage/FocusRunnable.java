package com.evteria.live.communication.chat.common.ui.chatmessage;

/**
 * Puts the focus in the input box once a restored draft is shown.
 */
class FocusRunnable implements Runnable {
    private final ChatMessageFragment fragment;

    FocusRunnable(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.inputBar != null) {
            this.fragment.inputBar.setFocusEdit(true);
        }
    }
}
