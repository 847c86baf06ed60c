/*
 * Holds a send count and uid, alongside a native parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$NotifyVoicePkgNum {
    public int sendCount;

    public int uid;

    public native boolean parse(byte[] data);
}
