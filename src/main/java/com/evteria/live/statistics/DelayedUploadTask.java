/*
 * Handler job that reruns the worker's upload check after its scheduled delay.
 */
package com.evteria.live.statistics;

class DelayedUploadTask implements Runnable {
    final StatisticsWorker owner;

    DelayedUploadTask(StatisticsWorker worker) {
        owner = worker;
    }

    @Override
    public void run() {
        owner.checkDelayedUpload();
    }
}
