package com.lorlator.mobile.mediasdk;

/**
 * Server's count of voice packets it sent, filled by the native parse.
 */
public class MediaProto$NotifyVoicePkgNum
{
  public int sendCount;
  public int uid;

  public native boolean parse(byte[] data);
}
