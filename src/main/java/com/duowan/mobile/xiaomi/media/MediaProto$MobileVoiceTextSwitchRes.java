/*
 * Holds two enable flags, alongside a native parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$MobileVoiceTextSwitchRes {
    public boolean textEnable;
    public boolean voiceEnable;

    public native boolean parse(byte[] data);
}
