/*
 * Holds flags, ids, row and column counts and a payload for voice FEC data, alongside a native
 * parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$VoiceFecData {
    public boolean resetFlag;
    public int type;
    public int sid;
    public int seq;
    public int fromUid;
    public int rowCount;
    public int colCount;
    public boolean isCompact;
    public byte[] payload;

    public native boolean parse(byte[] data);
}
