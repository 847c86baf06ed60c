/*
 * Login result holder: resCode is a short like the LOGIN_ constants, 0 for success and 1 to 5 for
 * failures, so it compares with them directly.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$LoginMediaProxyResNew
{
  public static final short LOGIN_CHANNEL_DISMATCH = 4;
  public static final short LOGIN_INVALID_COOKIE = 2;
  public static final short LOGIN_NO_CHANNEL_INFO = 3;
  public static final short LOGIN_SERVER_ERROR = 1;
  public static final short LOGIN_SUCCESS = 0;
  public static final short LOGIN_TOO_OFTEN = 5;
  
  public short resCode;
  public int sid;
  public int uid;
  
  public native boolean parse(byte[] data);
}
