/*
 * Holds local and remote relay addresses with ports as text, plus a session id.
 */
package com.xiaomi.channel.data;

public class VoipRelaySessionEntity {
  public String localRelayIp;
  public String localRelayPort;
  public String remoteRelayIp;
  public String remoteRelayPort;
  public String sessionId;
}
