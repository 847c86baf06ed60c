/*
 * Every 5 seconds calls sendP2pPing3 on each live connector while holding mConnectors, then
 * reposts itself; it keeps running until stopSendP2pPing3 removes it, even when no connectors
 * exist.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;

class SendP2pPing3Task implements Runnable {
    final ConnectionManager manager;

    SendP2pPing3Task(ConnectionManager cm) {
        manager = cm;
    }

    public void run() {
        synchronized (manager.mConnectors) {

            if (manager.mConnectors.size() != 0) {
                for (IPInfo i : manager.mConnectors.keySet()) {
                    MediaConnector c = manager.mConnectors.get(i);
                    c.sendP2pPing3();
                }
            }
        }

        manager.mHandler.postDelayed(manager.mSendP2pPing3Task, 5000L);
    }
}
