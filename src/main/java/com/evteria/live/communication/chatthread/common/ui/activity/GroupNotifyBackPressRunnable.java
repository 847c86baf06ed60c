/*
 * Posted 80 ms after GroupNotifyActivity clears its notifications; it issues a back press on the
 * main looper.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

class GroupNotifyBackPressRunnable implements Runnable {
    final GroupNotifyActivity activity;
    GroupNotifyBackPressRunnable(final GroupNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
