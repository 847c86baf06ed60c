/*
 * Runs the history activity's adapter refresh for an OpenedRedPacketCallback once it is posted to
 * the main looper.
 */
package com.evteria.live.communication.chat.redbag;

class RefreshRunnable implements Runnable {
    final OpenedRedPacketCallback callback;

    RefreshRunnable(OpenedRedPacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.refreshAdapter();
    }
}
