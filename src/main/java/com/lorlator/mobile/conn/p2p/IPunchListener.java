/*
 * Callbacks for a puncher's start, failure and success.
 */
package com.lorlator.mobile.conn.p2p;

public interface IPunchListener {
    void onPunchStarted(P2pPuncher puncher);
    void onPunchFailed(P2pPuncher puncher);
    void onPunchSucceed(P2pPuncher puncher);
}
