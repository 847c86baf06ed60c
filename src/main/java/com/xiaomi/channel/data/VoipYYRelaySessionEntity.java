/*
 * Holds the parameters of a relay media session: channel and user ids, the encryption key and
 * flag, lists of media and backup servers, a retry count and call flags. copy builds a new entity
 * that carries the scalar ids, flags and remoteIp, and clone delegates to copy.
 */
package com.xiaomi.channel.data;

import com.lorlator.mobile.mediasdk.IPInfo;

import java.util.ArrayList;

public class VoipYYRelaySessionEntity {
   public int cid;
   public int channelId;
   public int appId;
   public int uid;
   public int state;
   public byte[] key;
   public int flags;
   public int sessionType;
   public boolean encrypted;
   public ArrayList<IPInfo> mediaServers = new ArrayList();
   public ArrayList<IPInfo> backupServers = new ArrayList();
   public int version = 2;
   public int retryCount = 0;
   public boolean relayEnabled = false;
   public String remoteIp;
   public boolean muted = false;
   public boolean speakerOn = false;
   public boolean videoEnabled = false;

   /**
    * key, state, flags and both server lists are not carried over: the new entity has a null key,
    * zero state and flags, and its own empty lists.
    */
   public VoipYYRelaySessionEntity copy() {
      VoipYYRelaySessionEntity entity = new VoipYYRelaySessionEntity();
      entity.cid = this.cid;
      entity.channelId = this.channelId;
      entity.sessionType = this.sessionType;
      entity.encrypted = this.encrypted;
      entity.appId = this.appId;
      entity.uid = this.uid;
      entity.remoteIp = this.remoteIp;
      entity.relayEnabled = this.relayEnabled;
      entity.version = this.version;
      entity.retryCount = this.retryCount;
      entity.muted = this.muted;
      entity.speakerOn = this.speakerOn;
      entity.videoEnabled = this.videoEnabled;
      return entity;
   }

   /**
    * Returns copy() instead of calling super.clone, so it works without implementing Cloneable.
    */
   @Override
   public Object clone() {
      return this.copy();
   }
}
