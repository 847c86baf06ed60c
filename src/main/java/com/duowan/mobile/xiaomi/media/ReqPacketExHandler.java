/*
 * Receives missing-packet requests from AudioPlayers created for extended voice frames and, while
 * running, posts a job to the handler that asks every live connector to request the packet by
 * sequence number and uid; the job does nothing if no connector exists when it runs.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;

class ReqPacketExHandler implements ReqPacketListener {
    final ConnectionManager manager;

    ReqPacketExHandler(ConnectionManager cm) {
        manager = cm;
    }

    @Override
    public void onReq(final int seq, final int uid) {
        // 向自己所有的连机发起重传请求
        if (manager.mIsRunning) {
            manager.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (manager.mConnectors) {
                        if (manager.mConnectors.size() == 0) return;
                        for (IPInfo ip : manager.mConnectors.keySet()) {
                            MediaConnector conn = manager.mConnectors.get(ip);
                            conn.reqPacketEx(seq, uid);
                        }
                    }
                }
            });
        }
    }
}
