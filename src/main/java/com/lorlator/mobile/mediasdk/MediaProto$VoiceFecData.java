package com.lorlator.mobile.mediasdk;

/**
 * FEC data packet (row or column parity of a block); filled by the native parse or by the FEC sender.
 */
public class MediaProto$VoiceFecData
{
  public boolean resetFlag;
  public int type;
  public int sid;
  public int seq;
  public int fromUid;
  public int rowCount;
  public int colCount;
  public boolean isCompact;
  public byte[] payload;

  public native boolean parse(byte[] data);
}
