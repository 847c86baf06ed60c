/*
 * Holds a key byte array next to a native parse(byte[]) returning a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$ExchangeKeyRes
{
  public byte[] key;
  
  public native boolean parse(byte[] data);
}
