/*
 * Every second releases and removes players whose last frame is 5 seconds or more old, then
 * reposts itself.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.xiaomi.utils.MediaConfig;

/**
 * 音频输出播放,remove不活跃音频
 */
class RemoveInactivePlayerTask implements Runnable {

    private static final int REMOVE_INACTIVE_PLAYER_INTERVAL = 1 * 1000;

    final ConnectionManager manager;

    RemoveInactivePlayerTask(ConnectionManager cm) {
        manager = cm;
    }

    public void run() {
        int[] inactivePlayerIndexes = new int[MediaConfig.getInstance().getMaxPlayerNum()];
        int count = 0;
        long now = System.currentTimeMillis();
        synchronized (manager.mPlayers) {
            // Uids are collected first and removed afterwards, since removing from the map while
            // iterating its values would throw ConcurrentModificationException. Example: now 20000
            // and last activity 14000 gives 6000, so that uid is dropped.
            for (AudioPlayer audioPlayer : manager.mPlayers.values()) {
                // inactive for 5 seconds
                if (now - audioPlayer.getActiveTimestamp() >= 5000L) {
                    inactivePlayerIndexes[count++] = audioPlayer.getUid();
                }
            }
            if (count > 0)
                for (int i = 0; i < count; i++) {
                    int idx = inactivePlayerIndexes[i];
                    manager.mPlayers.get(idx).release();
                    manager.mPlayers.remove(idx);
                }
        }
        manager.mHandler.postDelayed(manager.mRemoveInactivePlayerTask, REMOVE_INACTIVE_PLAYER_INTERVAL);
    }
}
