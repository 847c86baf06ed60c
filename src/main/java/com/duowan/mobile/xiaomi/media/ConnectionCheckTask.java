/*
 * Runs every second on the manager's handler and compares mConnectors with the static target
 * mConnectorNumber, posting the TCP or no-TCP JoinChannelTask when connectors are missing. It also
 * advances mP2pPingCount, which PeerAliveListener.onPing resets, and raises event 905 once the
 * count passes the configured threshold. It keeps rescheduling itself until quitChannel removes
 * it.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

/**
 * 检测是否需要添加JoinChannelTask
 */
class ConnectionCheckTask implements Runnable {
    final ConnectionManager manager;

    ConnectionCheckTask(ConnectionManager cm) {
        manager = cm;
    }

    public void run() {
            synchronized (manager.mConnectors) {
                //当前的连接数
                int curSize = manager.mConnectors.size();
                if (curSize != ConnectionManager.mConnectorNumber) {
                    if (curSize < ConnectionManager.mConnectorNumber) {
                        // For a single-connector target the slave check is posted after the join;
                        // handler messages run in order, so it finds the new connector already in
                        // the map.
                        if (ConnectionManager.mConnectorNumber == 1) {
                            Logger.debug("yy-media", "[audio]Add JoinChannel task, curSize=" + curSize + ",connNum=" + ConnectionManager.mConnectorNumber);
                            manager.mHandler.post(manager.mJoinChannelTask);
                            manager.mHandler.post(manager.mCheckSlaveTask);
                        } else if (ConnectionManager.mConnectorNumber == 2) {
                            // With two wanted and at least two servers known, both transports
                            // start at once: one join with TCP and one without.
                            if (curSize == 0 && manager.mServerAddressList.size() > 1) {
                                Logger.debug("yy-media", "[audio]Add sync join Channel task, curSize=" + curSize + ",connNum=" + ConnectionManager.mConnectorNumber);
                                manager.mHandler.post(manager.mJoinChannelTask);
                                manager.mHandler.post(manager.mJoinChannelNoTcpTask);
                            } else if (curSize == 1 && manager.mServerAddressList.size() > 1) {
                                // Starts whichever transport the surviving connector lacks; for
                                // example a live TCP connector gets a no-TCP partner.
                                for (IPInfo ip : manager.mConnectors.keySet()) {
                                    MediaConnector mc = manager.mConnectors.get(ip);
                                    if (mc.connectTcp) {
                                        Logger.debug("yy-media", "[audio]Add joinChannel master Task");
                                        manager.mHandler.post(manager.mJoinChannelNoTcpTask);
                                    } else {
                                        Logger.debug("yy-media", "[audio]Add joinChannel slave task");
                                        manager.mHandler.post(manager.mJoinChannelTask);
                                    }
                                }
                            } else if (curSize == 0 && manager.mServerAddressList.size() == 1) {
                                Logger.debug("yy-media", "[audio]Add joinChannel Task");
                                manager.mHandler.post(manager.mJoinChannelTask);
                            } else if (curSize != manager.mServerAddressList.size()) {
                                Logger.error("yy-media", "[audio]Connection number error, curSize=" + curSize + ",svrList=" + manager.mServerAddressList.size());
                            }
                        }
                    } else {
                        Logger.error("yy-media", "[audio]conns num error:curSize=" + curSize + ",connNum=" + ConnectionManager.mConnectorNumber);
                    }
                }
            }
            // Example: threshold 5 and no ping for six ticks gives 6 > 5, so 905 is sent on that
            // tick and on every later one until the count is reset.
            if (MediaConfig.getInstance().isP2pCheckEnabled()) {
                int thres = MediaConfig.getInstance().getP2pBreakThreshold();
                int v = manager.mP2pPingCount.incrementAndGet();
                if (v > thres) {
                    Logger.info("yy-media", "MediaSDK peer2peer connection break! thres=" + thres);
                    manager.sendMediaConnectionEvent(905, 0, 0);
                }
            }
            manager.mHandler.postDelayed(manager.mConnectionCheckTask, 1000L);
        }
}
