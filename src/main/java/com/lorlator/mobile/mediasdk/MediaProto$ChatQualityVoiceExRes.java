/*
 * Same field set as MediaProto$ChatQualityVoiceEx, with its own native parse(byte[]) returning a
 * boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ChatQualityVoiceExRes
{
  public int fidx;
  public byte flag;
  public int fnum;
  public int foff1;
  public int foff2;
  public int from;
  public byte[] payload1;
  public byte[] payload2;
  public byte[] rawPacket;
  public int seq;
  public int sid;
  public int ssrc;
  public int stamp;
  public int type;
  
  public native boolean parse(byte[] data);
}
