/*
 * Callback given the uid of a peer that responded; MediaLink.kDummyResponseListener is a no-op
 * one.
 */
package com.lorlator.mobile.conn;

public interface IPeerResponseListener {
    void onResponse(int peerUid);
}
