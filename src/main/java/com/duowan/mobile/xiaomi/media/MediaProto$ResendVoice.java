/*
 * Holds uid and seq, alongside a native parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$ResendVoice {
    public int uid;

    public int seq;

    public native boolean parse(byte[] data);
}
