package com.duowan.mobile.xiaomi.media.client;

/** Told when a link to the media server breaks. */
public interface ConnectionBrokenListener {
    void onTcpBroken();

    void onUdpBroken();
}
