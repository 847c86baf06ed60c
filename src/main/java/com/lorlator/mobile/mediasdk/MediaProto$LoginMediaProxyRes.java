package com.lorlator.mobile.mediasdk;

/**
 * Media proxy login reply, filled by the native parse.
 */
public class MediaProto$LoginMediaProxyRes
{
  public int sid;
  public int uid;

  public native boolean parse(byte[] data);
}
