/*
 * Tells the input bar's listener that the input got focus; the listener must be non-null by the
 * time this runs.
 */
package com.evteria.live.communication.chat.common.ui.view;

class RefreshInputRunnable implements Runnable {
    final ChatInputBar inputBar;

    RefreshInputRunnable(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void run() {
        this.inputBar.listener.onInputFocused();
    }
}
