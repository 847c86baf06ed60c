package com.duowan.mobile.xiaomi.media;

/** Told of a voice packet that the jitter buffer misses. */
public interface MissingPacketHandler {
    void missingPacket(int seq);
}
