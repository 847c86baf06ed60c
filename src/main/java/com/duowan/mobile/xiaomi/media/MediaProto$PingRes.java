/*
 * Holds the CheckRes fields plus two uplink counts, alongside a native parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$PingRes {
    public int stamps;
    public int stampc;
    public int proxy_rtt;
    public int upLinkSend;
    public int upLinkRecv;

    public native boolean parse(byte[] data);
};
