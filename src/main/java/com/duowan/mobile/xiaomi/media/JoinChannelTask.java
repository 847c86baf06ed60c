/*
 * Creates and connects one MediaConnector and stores it in mConnectors under its server address,
 * using the connectTcp flag chosen by ConnectionCheckTask. A standby from CheckSlaveTask is
 * promoted first; otherwise the unconnected server with the lowest usedCount is taken and its
 * count raised.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

class JoinChannelTask implements Runnable {
    final ConnectionManager manager;
    private boolean connectTcp;

    public JoinChannelTask(ConnectionManager cm, boolean isTcp) {
        manager = cm;
        this.connectTcp = isTcp;
    }

    @Override
    public void run() {
        // Jobs still queued after disconnect() exit here without touching the map.
        if (!manager.mIsRunning) {
            //如果已经不运行了，直接结束
            Logger.error("yy-media", "[audio]JoinChannelTask: is not running, quit");
            return;
        }
        Logger.info("yy-media", "[audio]JoinChannelTask starts, index:" + manager.mIndex);
        synchronized (manager.mConnectors) {
            IPInfo proIpInfo;
            // have a slave server
            if (manager.slaveConnector != null) {
                proIpInfo = manager.slaveConnector.getCurrentAddr();
                // The promoted address is told to reuse the port the standby last used on its
                // transport: UDP for mode 2, TCP otherwise.
                if (manager.slaveConnector.mConnMode == 2)
                    proIpInfo.setUseLastUdpPort(true);
                else
                    proIpInfo.setUseLastTcpPort(true);
                manager.slaveConnector.stopCheckTask();
                manager.slaveConnector = null;
            } else {
                //when first time to connect to channel
                int favorIndex = 0;
                int minCount = Integer.MAX_VALUE;
                for (int i = 0; i < manager.mServerAddressList.size(); i++) {
                    if (manager.mConnectors.keySet().contains(manager.mServerAddressList.get(i))) {
                        continue;
                    } else if (manager.mServerAddressList.get(i).usedCount < minCount) {
                        minCount = manager.mServerAddressList.get(i).usedCount;
                        favorIndex = i;
                    }
                }
                proIpInfo = manager.mServerAddressList.get(favorIndex);
                manager.mServerAddressList.get(favorIndex).usedCount++;
            }
            Logger.info("yy-media", "[audio]JoinChannelTask INFO: " + manager.mIndex + " TRY Join Channel with IP : " + Utils.md5Hex(proIpInfo.getIP()));
            // Session values come from PrepareTask; the peer-alive listener resets mP2pPingCount
            // on each ping.
            MediaConnector newConnector = new MediaConnector(manager.mUid, manager.mSid, manager.mSubSid, manager.mCookie, manager.mTimestamp, manager.mCookiekeyver, proIpInfo, manager.mVoiceDataHandlerMC, manager.mConnectorStatusHandlerMC,
                    manager.mYYMediaService.isVoiceSplited(), connectTcp);
            newConnector.setPeerAliveListener(manager.mPeerAliveListener);
            newConnector.connect();
            // The put happens inside the mConnectors lock, so a CheckSlaveTask posted right after
            // sees this connector.
            manager.mConnectors.put(proIpInfo, newConnector);
        }
    }
}
