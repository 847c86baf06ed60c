package com.lorlator.mobile.mediasdk;

/**
 * Voice packet as relayed by the media server; fields are filled by the native parse.
 */
public class MediaProto$ChatQualityVoiceRes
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
