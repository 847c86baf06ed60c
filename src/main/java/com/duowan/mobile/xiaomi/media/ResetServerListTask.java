/*
 * Replaces the whole server list and disconnects and forgets every connector, all under the
 * mConnectors lock. With the map empty, the next ConnectionCheckTask tick finds a shortfall and
 * joins servers from the new list, picking by the usedCount values the new entries carry.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

import java.util.List;

class ResetServerListTask implements Runnable {
    final ConnectionManager manager;
    final List list;

    ResetServerListTask(ConnectionManager cm, List l) {
        manager = cm;
        list = l;
    }

    public void run() {
        synchronized (manager.mConnectors) {
            manager.mServerAddressList.clear();
            manager.mServerAddressList.addAll(list);
            for (IPInfo ip : manager.mConnectors.keySet()) {
                MediaConnector connector = manager.mConnectors.get(ip);
                connector.disconnect(); //MediaConnector:disconnect()
                Logger.info("yy-media", "[audio]MediaConnector disconnect with " + Utils.md5Hex(ip.getIP()));
            }
            manager.mConnectors.clear();
            Logger.info("yy-media", "[audio]After clear, the size of mConnectors is " + manager.mConnectors.size());
        }
    }
}
