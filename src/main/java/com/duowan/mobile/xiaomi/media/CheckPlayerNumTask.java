/*
 * Every 10 seconds, copies the number of distinct uids that delivered voice since the previous run
 * into the static mPlayerSize, then empties mPlayerList so the next window counts afresh.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.util.Logger;

class CheckPlayerNumTask implements Runnable {
    private static final int CHECK_PLAYER_INTERVAL = 10 * 1000;

    final ConnectionManager manager;

    CheckPlayerNumTask(ConnectionManager cm) {
        manager = cm;
    }

    public void run() {
        synchronized (manager.mPlayerList) {
            ConnectionManager.mPlayerSize = manager.mPlayerList.size();
            Logger.info("yy-connect", "ConnectionManager,player num=" + ConnectionManager.mPlayerSize);
            manager.mPlayerList.clear();
        }
        // Reposts unconditionally; only the removeCallbacks call in ConnectionManager.disconnect
        // ends this cycle.
        manager.mHandler.postDelayed(manager.mCheckPlayerNumTask, CHECK_PLAYER_INTERVAL);
    }
}
