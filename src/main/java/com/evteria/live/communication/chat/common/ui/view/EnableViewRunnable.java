/*
 * Re-enables the input bar's picture button when run; it touches a view, so it must run on the UI
 * thread.
 */
package com.evteria.live.communication.chat.common.ui.view;

class EnableViewRunnable implements Runnable {
    final ChatInputBar inputBar;

    EnableViewRunnable(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void run() {
        this.inputBar.picBtn.setEnabled(true);
    }
}
