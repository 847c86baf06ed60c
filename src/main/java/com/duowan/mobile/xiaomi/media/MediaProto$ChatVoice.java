/*
 * Adds a second native parse entry point on top of the inherited fields and parse.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$ChatVoice extends MediaProto$ChatQualityVoiceRes {
    public native boolean parseChatVoice(byte[] data);
}
