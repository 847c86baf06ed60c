/*
 * Two enable flags next to a native parse(byte[]) returning a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$MobileVoiceTextSwitchRes
{
  public boolean textEnable;
  public boolean voiceEnable;
  
  public native boolean parse(byte[] data);
}
