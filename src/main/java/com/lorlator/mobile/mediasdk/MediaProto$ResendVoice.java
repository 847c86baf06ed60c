package com.lorlator.mobile.mediasdk;

/**
 * Request to send a voice packet again, filled by the native parse.
 */
public class MediaProto$ResendVoice
{
  public int uid;
  public int seq;

  public native boolean parse(byte[] data);
}
