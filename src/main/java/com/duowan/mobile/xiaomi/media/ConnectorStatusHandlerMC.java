/*
 * Receives status changes from each MediaConnector and turns them into manager state and outward
 * events, holding mConnectors while it does. Status 901 logs whether the link is TCP or UDP and
 * forwards 901 only for the first connection after PrepareTask; 903 disconnects and drops that
 * connector and forwards 903; 904 is only logged.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

class ConnectorStatusHandlerMC implements ConnectorStatusListener {
    final ConnectionManager manager;

    ConnectorStatusHandlerMC(ConnectionManager cm) {
        manager = cm;
    }

    @Override
    public void onConnStatusChange(int status, IPInfo fUseAddr) {
        if (status == 901) {
            synchronized (manager.mConnectors) {
                MediaConnector conn = manager.mConnectors.get(fUseAddr);
                try {
                    if (conn.mConnMode == 1) {//连上服务器
                        Logger.info("yy-media", "[audio]tcp Connected to media server " + Utils.md5Hex(fUseAddr.getIP()));
                    } else {
                        Logger.info("yy-media", "[audio]udp Connected to media server " + Utils.md5Hex(fUseAddr.getIP()));
                    }
                    // The flag keeps a second connector, such as the no-TCP partner, from
                    // repeating the success event.
                    if (!manager.CONNECTION_SUCCESS_MSG_SENT) {
                        Logger.info("yy-media", "[audio]Send connection succ message");
                        manager.sendMediaConnectionEvent(901, 0, 0);
                        manager.CONNECTION_SUCCESS_MSG_SENT = true;
                    } else {
                        Logger.info("yy-media", "[audio]Already send successful MSG to ChannelService, do nothing");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (status == 903) {
            synchronized (manager.mConnectors) {
                try {
                    MediaConnector amcRemove = manager.mConnectors.get(fUseAddr);
                    // A status for an address no longer in the map, for example after quitChannel
                    // cleared it, is ignored.
                    if (amcRemove != null) {
                        if (amcRemove.mConnMode == 1) {
                            Logger.debug("yy-media", "[audio]TCP connect fail with " + Utils.md5Hex(fUseAddr.getIP()));
                        } else if (amcRemove.mConnMode == 2) {
                            Logger.debug("yy-media", "[audio]UDP connect fail with " + Utils.md5Hex(fUseAddr.getIP()));
                        }
                        amcRemove.disconnect();
                        // Removing the entry lowers mConnectors.size(), so the next
                        // ConnectionCheckTask tick sees a shortfall and posts a new join.
                        manager.mConnectors.remove(fUseAddr);
                        Logger.info("yy-media", "[audio]Remove MediaConnector " + Utils.md5Hex(fUseAddr.getIP()));
                        manager.sendMediaConnectionEvent(903, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (status == 904) {
            Logger.warn("yy-media", "[audio]slave server not responsing.");
        }
    }
}
