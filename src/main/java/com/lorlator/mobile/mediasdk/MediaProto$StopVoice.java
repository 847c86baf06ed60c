/*
 * Holds sid and uid next to a native parse(byte[]) returning a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$StopVoice
{
  public int sid;
  public int uid;
  
  public native boolean parse(byte[] data);
}
