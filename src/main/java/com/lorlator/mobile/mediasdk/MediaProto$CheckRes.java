package com.lorlator.mobile.mediasdk;

/**
 * Check (keep-alive) reply, filled by the native parse.
 */
public class MediaProto$CheckRes
{
  public int stamps;
  public int stampc;
  public int proxy_rtt;

  public native boolean parse(byte[] data);
}
