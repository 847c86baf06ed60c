package com.lorlator.mobile.mediasdk;

/**
 * P2P ping: per-hop ids (ip in the high, port in the low 32 bits) and per-hop rtt values, filled by the native parse.
 */
public class MediaProto$P2pPing3
{
  public int uid;
  public int cursid;
  public int serial;
  public int measureType;
  public long[] hopIds;
  public int[] values;

  public native boolean parse(byte[] data);
}
