/*
 * Static native builders, each taking session ids, counters, timestamps and payloads as plain
 * values and returning the encoded packet as a byte array. The Java side holds no state, so calls
 * can come in any order. Several builders mirror the MediaProto$ holder classes, such as
 * toPubTextPacket with MediaProto$PubText and toStopVoice with MediaProto$StopVoice.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto
{
  public static native byte[] toChatQualityVoice(int sid, int uid, byte[] payload, int seq, int stamp, int ssrc, int type);
  
  /**
   * Same as the overload above with fidx and fnum appended.
   */
  public static native byte[] toChatQualityVoice(int sid, int uid, byte[] payload, int seq, int stamp, int ssrc, int type, int fidx, int fnum);
  
  /**
   * type, flag, fidx and fnum are char and seq is short here, while MediaProto$ChatQualityVoiceEx
   * keeps flag as byte and the rest as int, so values read from that class need a narrowing cast
   * before being passed back in.
   */
  public static native byte[] toChatQualityVoiceEx(boolean isResponse, char type, char flag, short seq, int stamp, char fidx, byte[] payload1, int foff1, char fnum, byte[] payload2, int foff2, int sid, int from, int ssrc, int uid, boolean extended);
  
  public static native byte[] toCheckPacket(int sid, int uid, int seq, int timestamp);
  
  public static native byte[] toExchangeKey(byte[] key, byte[] data);
  
  public static native byte[] toGetCallConfig(int sid, int uid, byte[] cookie);
  
  public static native byte[] toLeaveTcpPacket(int sid, int uid, int seq);
  
  public static native byte[] toLeaveUdpPacket(int sid, int uid, int seq);
  
  public static native byte[] toLoginMediaProxy2(int sid, int uid, byte[] cookie, int timestamp, int flag);
  
  public static native byte[] toLoginPacket(int sid, int uid, byte[] cookie, int timestamp);
  
  public static native byte[] toLoginUdp2Packet(int sid, int uid, byte[] cookie, int timestamp, int flag);
  
  public static native byte[] toMediaProxyRealRtt2(int sid, int uid, int rtt, int timestamp);
  
  public static native byte[] toMobileVoiceTextSwitch(int sid, boolean voiceEnable, boolean textEnable, int uid);
  
  public static native byte[] toNotifyVoicePkgLoss(int uid, int sendCount, int recvCount, int timestamp);
  
  public static native byte[] toNotifyVoicePkgNum2(int uid, int sendCount, int recvCount, int voiceSendCount, int voiceRecvCount);
  
  public static native byte[] toP2pPing3(int sid, int uid, int seq, int timestamp, long[] timestamps, int[] counts);
  
  public static native byte[] toPingPacket(int sid, int uid, int seq, int timestamp, int rtt);
  
  public static native byte[] toPubTextPacket(int sid, int from, int color, int height, int sendtime, byte[] utf16leBytes);
  
  public static native byte[] toResendVoiceExPacket(int sid, int uid, int seq, int count);
  
  public static native byte[] toResendVoicePacket(int sid, int seq);
  
  public static native byte[] toStopVoice(int sid, int uid);
  
  public static native byte[] toVoiceFecDataPacket(boolean isResponse, int sid, int from, int seq, int stamp, int fidx, int fnum, boolean last, byte[] payload);
}
