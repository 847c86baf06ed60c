package com.lorlator.mobile.mediasdk;

/**
 * Asks the sender of a voice stream to send a missing packet again.
 */
public interface MissingPacketRequester {
    void onReq(int seq, int uid);
}
