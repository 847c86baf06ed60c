/*
 * Plain field holder for an extended chat voice packet, with two offsets and two payloads, paired
 * with a JNI-implemented parse of raw bytes that returns a boolean.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$ChatQualityVoiceExRes {
    public int seq;

    public int type;

    public int sid;

    public int fidx;

    public int from;

    public int fnum;

    public int stamp;

    public int ssrc;
    
    public byte[] rawPacket;

    public int foff1;
    public int foff2;
    public byte[] payload1;
    public byte[] payload2;

    public native boolean parse(byte[] data);
}
