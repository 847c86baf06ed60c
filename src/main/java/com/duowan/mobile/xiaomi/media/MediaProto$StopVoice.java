/*
 * Holds sid and uid, alongside a native parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$StopVoice {
    public int sid;

    public int uid;

    public native boolean parse(byte[] data);
}
