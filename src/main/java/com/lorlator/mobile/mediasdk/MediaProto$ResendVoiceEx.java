package com.lorlator.mobile.mediasdk;

/**
 * Request over the P2P link to send a voice packet again, filled by the native parse.
 */
public class MediaProto$ResendVoiceEx
{
  public int uid;
  public int seq;

  public native boolean parse(byte[] data);
}
