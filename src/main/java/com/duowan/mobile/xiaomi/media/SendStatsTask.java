/*
 * Each second calls gatherStatsData, which hands a fresh stats snapshot to the report listener,
 * then reposts itself until disconnect() removes it.
 */
package com.duowan.mobile.xiaomi.media;

class SendStatsTask implements Runnable {
    private static final int SEND_STATS_INTERVAL = 1000;

    final ConnectionManager manager;

    SendStatsTask(ConnectionManager cm) {
        manager = cm;
    }

    @Override
    public void run() {
        manager.gatherStatsData();
        manager.mHandler.postDelayed(manager.mSendStatsTask, SEND_STATS_INTERVAL);
    }
}
