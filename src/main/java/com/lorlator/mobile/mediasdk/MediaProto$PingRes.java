package com.lorlator.mobile.mediasdk;

/**
 * Ping reply carrying the echoed client stamp, filled by the native parse.
 */
public class MediaProto$PingRes
{
  public int stamps;
  public int stampc;
  public int proxy_rtt;
  public int upLinkSend;
  public int upLinkRecv;

  public native boolean parse(byte[] data);
}
