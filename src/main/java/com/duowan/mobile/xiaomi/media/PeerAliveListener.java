package com.duowan.mobile.xiaomi.media;

/** Told each time a packet from the peer shows it is alive. */
public interface PeerAliveListener {
    void onPing();
}
