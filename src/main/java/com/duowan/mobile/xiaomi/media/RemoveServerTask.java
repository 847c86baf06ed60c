/*
 * Removes one server from mServerAddressList and, if a connector is live on it, disconnects that
 * connector while holding mConnectors; the map entry is not removed here. ArrayList.remove drops
 * only the first matching entry.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

class RemoveServerTask implements Runnable {
    final ConnectionManager manager;
    final IPInfo server;

    RemoveServerTask(ConnectionManager cm, IPInfo ipinfo) {
        manager = cm;
        server = ipinfo;
    }

    @Override
    public void run() {
        Logger.info("yy-media", "[audio]removeServer, ISP:" + server.getIspType() + " IP:" + Utils.md5Hex(server.getIP()));
        synchronized (manager.mServerAddressList) {
            manager.mServerAddressList.remove(server);
            // When the list becomes empty the task returns before looking at connectors, so a
            // connector on the removed server is left running.
            if (manager.mServerAddressList.size() == 0) { //没有可连的server
                Logger.warn("yy-media", "[audio]removeServer:Server list empty");
                return;
            }
        }
        synchronized (manager.mConnectors) {
            if (manager.mConnectors.keySet().contains(server)) {
                Logger.info("yy-media", "[audio]Already connected server " + Utils.md5Hex(server.getIP()) + " should be removed");
                manager.mConnectors.get(server).disconnect();
            } else {
                Logger.info("yy-media", "[audio]remove server" + Utils.md5Hex(server.getIP()));
            }
        }
    }
}
