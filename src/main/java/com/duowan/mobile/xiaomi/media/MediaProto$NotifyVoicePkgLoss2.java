/*
 * Holds total and voice send and receive counts with a timestamp and uid, alongside a native parse
 * of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$NotifyVoicePkgLoss2 {
    public int sendCount;

    public int recvCount;

    public int timestamp;

    public int uid;

    public int voiceSendCount;

    public int voiceRecvCount;

    public native boolean parse(byte[] data);
};
