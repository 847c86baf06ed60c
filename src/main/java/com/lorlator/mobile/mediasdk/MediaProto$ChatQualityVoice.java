package com.lorlator.mobile.mediasdk;

/**
 * Voice packet sent peer to peer; fields are filled by the native parse.
 */
public class MediaProto$ChatQualityVoice
{
  public int seq;
  public int type;
  public int sid;
  public int stamp;
  public int from;
  public int fec_id;
  public byte[] payload;
  public byte[] rawPacket;

  public native boolean parse(byte[] data);
}
