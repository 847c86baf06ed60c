package com.lorlator.mobile.mediasdk;

/**
 * Call configuration reply: key/value pairs, filled by the native parse.
 */
public class MediaProto$CallConfig
{
  public int[] configKeys;
  public int[] configValues;

  public native boolean parse(byte[] data);
}
