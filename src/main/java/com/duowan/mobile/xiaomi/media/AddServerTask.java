/*
 * Appends one server to mServerAddressList on the handler thread while holding the list's lock;
 * the address is logged only through Utils.md5Hex, and an entry already in the list is added a
 * second time.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.Utils;

class AddServerTask implements Runnable {
    final ConnectionManager manager;
    final IPInfo server;

    AddServerTask(ConnectionManager cm, IPInfo ipinfo) {
        manager = cm;
        server = ipinfo;
    }

    @Override
    public void run() {
        Logger.info("yy-media", "[audio]addServer, ISP:" + server.getIspType() + " IP:" + Utils.md5Hex(server.getIP()));
        synchronized (manager.mServerAddressList) {
            manager.mServerAddressList.add(server);
        }
    }
}
