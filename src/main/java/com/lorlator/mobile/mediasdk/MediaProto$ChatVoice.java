/*
 * Subclass of MediaProto$ChatQualityVoiceRes adding a native parseChatVoice(byte[]) returning a
 * boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ChatVoice
  extends MediaProto$ChatQualityVoiceRes
{
  public native boolean parseChatVoice(byte[] data);
}
