/*
 * Holds stamps, stampc and proxy_rtt, alongside a native parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$CheckRes {
    public int stamps;
    public int stampc;
    public int proxy_rtt;

    public native boolean parse(byte[] data);
};
