/*
 * Runnable whose run does nothing; onEmptySend posts it to the menu.
 */
package com.evteria.live.communication.chat.common.ui.view;

class EmptyRunnable implements Runnable {
    final PrimaryMenuActionListener listener;

    EmptyRunnable(PrimaryMenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
