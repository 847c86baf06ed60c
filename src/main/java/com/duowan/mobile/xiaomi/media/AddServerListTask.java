/*
 * Runs on the manager's handler, logging each incoming server with its IP passed through
 * Utils.md5Hex, then appends the whole list to mServerAddressList under that list's lock;
 * duplicates are not filtered, so an address already present is added again.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

import java.util.List;

class AddServerListTask implements Runnable {
    final ConnectionManager manager;
    final List list;

    AddServerListTask(ConnectionManager cm, List l) {
        manager = cm;
        list = l;
    }

    public void run() {
        for (IPInfo ipInfo : (List<IPInfo>)list) {
            Logger.info("yy-media", "[audio]addServerList, ISP:" + ipInfo.getIspType() + " IP:" + Utils.md5Hex(ipInfo.getIP()));
        }
        synchronized (manager.mServerAddressList) {
            manager.mServerAddressList.addAll(list);
        }
    }
}
