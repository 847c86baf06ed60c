/*
 * Text message fields with the text kept as raw bytes in utf16le_bytes.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$PubText
{
  public int color;
  public int from;
  public int height;
  public int sendtime;
  public int sid;
  public byte[] utf16le_bytes;
  
  public native boolean parse(byte[] data);
}
