/*
 * Receives media network state changes as one of the STATE_ codes below, from -1 for initial to 5;
 * the connected substates separate TCP from P2P over UDP.
 */
package com.lorlator.mobile.conn;

public interface IMediaNetworkListener {
    public final static int STATE_INITIAL            = -1;
    public final static int STATE_DISCONNECTED       = 0;
    public final static int STATE_CONNECTING         = 1;
    public final static int STATE_CONNECTED          = 2;
    public final static int STATE_CONNECTED_TCP      = 3;   // tcp.
    public final static int STATE_CONNECTED_P2P      = 4;   // udp.
    public final static int STATE_DISCONNECTED_P2P   = 5;

    void onStateChange(int state);
}
