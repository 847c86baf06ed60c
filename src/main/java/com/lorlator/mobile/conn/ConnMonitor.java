/*
 * Callback for reporting a broken NetSender, used by ConnMgr to invalidate it.
 */
package com.lorlator.mobile.conn;

import com.lorlator.mobile.video.network.NetSender;

public interface ConnMonitor {
    /**
     * conn break
     */
    void onConnBreak(NetSender sender);
}
