/*
 * Plain field holder for a chat voice packet with one payload and fec_id, paired with a
 * JNI-implemented parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$ChatQualityVoiceRes {
    public int seq;

    public int type;

    public int sid;

    public int stamp;

    public int from;

    public int fec_id;

    public byte[] payload;

    public native boolean parse(byte[] data);

    public byte[] rawPacket;
}
