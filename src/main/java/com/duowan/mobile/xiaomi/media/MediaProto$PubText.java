/*
 * Holds a text message's sender, timing and display values plus its text bytes, alongside a native
 * parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$PubText {
    public int sendtime;

    public int color;

    public int height;

    public int from;

    public int sid;

    public byte[] utf16le_bytes;

    public native boolean parse(byte[] data);
};
