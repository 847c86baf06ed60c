/*
 * Send and receive counters, total and voice-only, with uid and timestamp, plus a native
 * parse(byte[]).
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$NotifyVoicePkgLoss2
{
  public int recvCount;
  public int sendCount;
  public int timestamp;
  public int uid;
  public int voiceRecvCount;
  public int voiceSendCount;
  
  public native boolean parse(byte[] data);
}
