/*
 * Prepares a standby connector when exactly one live connector exists, so JoinChannelTask can
 * later promote it instead of picking a fresh server. It picks the unconnected server with the
 * lowest usedCount, raises that count and starts the standby with startCheck rather than connect.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;

class CheckSlaveTask implements  Runnable {
    final ConnectionManager manager;

    CheckSlaveTask(ConnectionManager cm) {
        manager = cm;
    }
    /**
     * 检测server断连
     */
    public void run() {
            // An existing standby means there is nothing to do; JoinChannelTask nulls this field
            // when it promotes the standby.
            if (manager.slaveConnector != null) return;
            synchronized (manager.mConnectors) {
                // On a size mismatch it reschedules itself after 3 s and returns without choosing
                // a slave.
                if (manager.mConnectors.size() != 1) {
                    Logger.error("yy-media", "[audio]check slave MS should start when the size is 1, nowSize=" + manager.mConnectors.size());
                    manager.mHandler.postDelayed(manager.mCheckSlaveTask, 3000L);
                    return;
                }
                // find slave server list which has the least usedCount
                int bestIndex = -1;
                int minCount = Integer.MAX_VALUE;

                // Example: A connected with usedCount 0, B at 2 and C at 1 gives C, whose count
                // becomes 2; ties keep the earlier index because the test is strict.
                for (int i = 0; i < manager.mServerAddressList.size(); i++) {
                    if (manager.mConnectors.keySet().contains(manager.mServerAddressList.get(i))) {
                        // 捡第一个非现在连的ip
                        continue;
                    } else if (manager.mServerAddressList.get(i).usedCount < minCount) {
                        minCount = manager.mServerAddressList.get(i).usedCount;
                        bestIndex = i;
                    }
                }
                // When every listed server is already connected, bestIndex stays -1 and
                // slaveConnector remains null.
                if (bestIndex != -1) {
                    IPInfo slaveAddrInfo = manager.mServerAddressList.get(bestIndex);
                    manager.mServerAddressList.get(bestIndex).usedCount++;
                    manager.slaveConnector = new MediaConnector(manager.mUid, manager.mSid, manager.mSubSid, manager.mCookie, manager.mTimestamp, manager.mCookiekeyver, slaveAddrInfo, manager.mVoiceDataHandlerMC, manager.mConnectorStatusHandlerMC,
                            manager.mYYMediaService.isVoiceSplited(), true);
                    manager.slaveConnector.startCheck();
                }
            }
        }
}
