package com.duowan.mobile.xiaomi.media.client;

/** Handles the received packets of one uri. */
public interface PacketHandler {
    /**
     * @param data    the whole packet
     * @param fromTcp true when it came over the tcp link, false for udp
     */
    void onData(byte[] data, boolean fromTcp);
}
