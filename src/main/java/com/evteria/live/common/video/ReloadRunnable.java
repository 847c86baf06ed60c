/*
 * Each time it runs, it calls updateProgress on the fragment of the given ProgressTimerTask.
 */
package com.evteria.live.common.video;

class ReloadRunnable implements Runnable {
    final MessageVideoFragment.ProgressTimerTask task;

    ReloadRunnable(MessageVideoFragment.ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.updateProgress();
    }
}
