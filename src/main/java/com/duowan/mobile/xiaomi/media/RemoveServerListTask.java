/*
 * Removes the given servers from mServerAddressList, then disconnects any of them that still has a
 * live connector; that connector's entry stays in mConnectors here. An empty list afterwards is
 * only logged.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

import java.util.List;
import java.util.Set;

class RemoveServerListTask implements Runnable {
    final ConnectionManager manager;
    final List list;

    RemoveServerListTask(ConnectionManager cm, List list) {
        manager = cm;
        this.list = list;
    }

    @Override
    public void run() {
        for (IPInfo ipInfo : (List<IPInfo>)list) {
            Logger.info("yy-media", "[audio]removeServerList, ISP:" + ipInfo.getIspType() + " IP:" + Utils.md5Hex(ipInfo.getIP()));
        }
        synchronized (manager.mServerAddressList) {
            // removeAll drops every copy of each listed address, including duplicates added twice.
            manager.mServerAddressList.removeAll(list);
        }
        Set<IPInfo> allIps = manager.mConnectors.keySet();
        IPInfo actualServer = null;
        // Every listed address is checked, not just the first connected one; actualServer ends up
        // holding the last match.
        for (IPInfo ipinfo : (List<IPInfo>) list) {
            if (allIps.contains(ipinfo)) {
                Logger.info("yy-media", "[audio]Already connected server " + Utils.md5Hex(ipinfo.getIP()) + " removed");
                actualServer = ipinfo;
                manager.mConnectors.get(actualServer).disconnect();
            } else {
                Logger.info("yy-media", "[audio]removeServerList,remove server " + Utils.md5Hex(ipinfo.getIP()));
            }
        }
        if (manager.mServerAddressList.size() == 0) { //没有可连的server
            Logger.warn("yy-media", "[audio]removeServerList,mServerList empty");
        }
    }
}
