package com.lorlator.mobile.mediasdk;

/**
 * Told by the jitter buffer of each voice packet that is missing when its turn to play comes.
 */
public interface MissingPacketListener {
    void missingPacket(int seq);
}
