/*
 * Handler job that loads the upload trigger thresholds on the worker thread.
 */
package com.evteria.live.statistics;

class InitConfigTask implements Runnable {
    final StatisticsWorker owner;

    InitConfigTask(StatisticsWorker worker) {
        owner = worker;
    }

    @Override
    public void run() {
        owner.loadTriggerConfig();
    }
}
