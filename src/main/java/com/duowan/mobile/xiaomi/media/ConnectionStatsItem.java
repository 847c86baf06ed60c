/*
 * Plain holder of per-connection statistics, an ip value, ports and counters, as public fields
 * that start at zero or false, with no behavior.
 */
package com.duowan.mobile.xiaomi.media;

public class ConnectionStatsItem
{
  public int ip = 0;
  public int tcpPort = 0;
  public boolean udpConnected = false;
  public int udpPort = 0;
  public int tcpBytesRead = 0;
  public int tcpBytesWrite = 0;
  public int udpBytesRead = 0;
  public int udpBytesWrite = 0;
  public int rttMS = 0;
  public int rttRS = 0;
  public int ulVoiceSendCount = 0;
  public int ulVoiceRecvCount = 0;
  public int peroidVoiceSendCount = 0;
  public int peroidVoiceResentCount = 0;
}
