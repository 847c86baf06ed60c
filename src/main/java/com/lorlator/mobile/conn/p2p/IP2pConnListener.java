package com.lorlator.mobile.conn.p2p;

/**
 * P2p connection change listener.
 */
public interface IP2pConnListener {
    /**
     * P2p connected.
     */
    void onP2pConnected();

    /**
     * P2p disconnected.
     */
    void onP2pDisconnected();
}
