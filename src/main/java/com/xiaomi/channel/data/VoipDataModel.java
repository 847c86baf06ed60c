/*
 * Holds the state of one voice call or group voice session in a lazily created singleton: session
 * id, relay session, group members, audio flags and the native media engine. The native media
 * libraries are loaded in the static block and again through loadNativeLibrary, and initialize
 * creates the YYMedia engine only when that second load succeeds. Server JSON comes in through
 * resetIpInfo, updateGroupMembers and setGroupMembers, which rewrite the relay server list or the
 * member list, and setSpeakingMembers marks who is talking. reset tears the engine down and
 * returns the session, flag and member fields to their defaults.
 */
package com.xiaomi.channel.data;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.StunClient;
import com.base.utils.ChannelConfig;
import com.base.log.MyLog;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.util.AudioCallUtils;
import com.yy.mobile.util.CPUFeatures;
import com.lorlator.mobile.mediasdk.IPInfo;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.mediasdk.MediaReadyListener;
import com.lorlator.mobile.mediasdk.r;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoipDataModel {
   private static VoipDataModel instance;
   public static final int MAX_RETRY_COUNT = 5;
   public static final int DEFAULT_TIMEOUT = 15;
   public static final int MAX_MEMBER_COUNT = 100;
   public static final String VOIP_MSG = "voip_msg";
   public static final String VOIP_MSG_TYPE = "voip_msg_type";
   public static final String VOIP_MSG_SUBTYPE = "voip_msg_subtype";
   public static final String[] CODECS = {"spx"};
   /**
    * hasSession and isInCall test for a non-empty sessionId; reset sets it back to null.
    */
   public String sessionId = null;
   public boolean sessionActive = false;
   public boolean callConnected = false;
   public String contactId;
   public int[] speakingIndexes;
   public boolean firstPacket = true;
   /**
    * -1 means no update time is recorded; reset restores it.
    */
   public long lastUpdateTime = -1L;
   /**
    * 20 by default and after resetPacketInterval, 105 after setHighPacketInterval.
    */
   public int packetInterval = 20;
   public boolean muted = false;
   public boolean speakerOn = false;
   public boolean videoEnabled = false;
   public r mediaListener;
   public MediaReadyListener mediaCallback;
   public boolean echoCancel = true;
   public boolean recording = false;
   public boolean recordingActive = false;
   public VoipYYRelaySessionEntity relaySession;
   public boolean relayMode = false;
   public Vector<GroupMemeberEntry> groupMembers;
   /**
    * Set only by loadNativeLibrary; the load in the static block leaves it false.
    */
   public boolean libraryLoaded;
   private String localPublicIp;
   public YYMedia mediaEngine;

   static {
      // Tries the native load when the class loads. An UnsatisfiedLinkError is logged, not thrown,
      // so the class still loads and the SDK logging below is still set up.
      try {
         System.loadLibrary("MLsc");
         CPUFeatures.init2();
         YYMedia.initModule();
         com.lorlator.mobile.videosdk.YYVideo.initModule();
      } catch (UnsatisfiedLinkError e) {
         MyLog.warn("VOIP: failed to load the yy so file in static init!");
      }
      AudioCallUtils.initialize();
      // Log level 3 when ChannelConfig.debug is set, otherwise 6.
      com.lorlator.mobile.util.Log.setLogLevel(ChannelConfig.debug?3:6);
      com.lorlator.mobile.util.Log.setLogHandle(new VoipLogHandler());
   }

   private VoipDataModel() {
      this.groupMembers = new Vector();
   }

   /**
    * Creates the instance on the first call and returns the same one afterwards.
    */
   public static VoipDataModel getInstance() {
      if(instance == null) {
         instance = new VoipDataModel();
      }

      return instance;
   }

   /**
    * Does nothing once an engine exists. Otherwise it retries the native load and builds YYMedia
    * only if the load succeeded, so mediaEngine can still be null afterwards.
    */
   public void initialize(Context context) {
      if(this.mediaEngine == null) {
         this.loadNativeLibrary();
         MyLog.info("VOIP: start to initialize the voip data model and new YYMedia!!");
         if(this.libraryLoaded) {
            this.mediaEngine = new YYMedia(context);
         }
      }

   }

   /**
    * Expects JSON of the form {cid, mediaServer:[{ip, tcp:[...], udp:[...]}]}. It acts only when a
    * relay session exists, a session id is set and cid equals relaySession.channelId; then it
    * rebuilds the session's media server list and hands it to the engine. A JSON error is logged
    * and not rethrown.
    */
   public void resetIpInfo(String jsonArrayIp) {
      MyLog.warn("VOIP: received reset ip info: " + jsonArrayIp);

      try {
         JSONObject json = new JSONObject(jsonArrayIp);
         int cid = json.getInt("cid");
         if(this.relaySession != null && this.hasSession() && cid == this.relaySession.channelId) {
            // Cleared before parsing, so a parse error later on leaves the list partly rebuilt and
            // networkOP is not reached.
            this.relaySession.mediaServers.clear();
            JSONArray jArray = json.getJSONArray("mediaServer");
            int length = jArray.length();

            int tLength;
            int uLength;
            for(int i = 0; i < length; ++i) {
               IPInfo info = new IPInfo();
               JSONObject jobj = jArray.getJSONObject(i);
               info.setIP(jobj.getInt("ip"));
               JSONArray tcp = jobj.getJSONArray("tcp");
               tLength = tcp.length();
               JSONArray udp = jobj.getJSONArray("udp");
               uLength = udp.length();
               CommonUtils.assertTrue(tLength == uLength);
               if(tLength != uLength) {
                  MyLog.warn("VOIP: There\'s something wrong from the relay server manager, the tcp port length is not equal with udp port! The json info is" + json);
                  // only use as many port pairs as both lists provide
                  tLength = tLength > uLength?uLength:tLength;
               }

               // Both lists are sized to the pair count; for example, 3 tcp ports and 2 udp ports
               // keep only the first 2 of each.
               ArrayList tPorts = new ArrayList(tLength);
               ArrayList uPorts = new ArrayList(tLength);

               for(int pos = 0; pos < tLength; ++pos) {
                  tPorts.add(pos, Integer.valueOf(tcp.getInt(pos)));
                  uPorts.add(pos, Integer.valueOf(udp.getInt(pos)));
               }

               info.setTcpPorts(tPorts);
               info.setUdpPorts(uPorts);
               this.relaySession.mediaServers.add(info);
            }

            this.mediaEngine.networkOP(305, this.relaySession.mediaServers);
         }

      } catch (JSONException e) {
         MyLog.info("VOIP: " + e.getMessage());
      }
   }

   // flags members whose yy id appears in the first length entries of yyids
   public void setSpeakingMembers(int[] yyids, int length) {
      // For each member the scan rebuilds speakingIndexes from yyids and stops at the member's own
      // id. Example with yyids {7, 9} and length 2: a member with yyId 9 sees 7 (no match), then
      // 9, and is marked speaking; a member with yyId 7 matches at once. A length of 0 clears
      // every member's flag and sets speakingIndexes to null; with no members nothing changes.
      Iterator iterator = this.groupMembers.iterator();

      while(iterator.hasNext()) {
         VoipDataModel.GroupMemeberEntry entry = (VoipDataModel.GroupMemeberEntry)iterator.next();
         if(length == 0) {
            entry.speaking = false;
            this.speakingIndexes = null;
         } else {
            this.speakingIndexes = new int[length];
            int i = 0;
            int[] ids = yyids;
            int count = yyids.length;

            for(int index = 0; index < count; ++index) {
               int id = ids[index];
               // Stops after length ids even if yyids holds more.
               if(i >= length) {
                  break;
               }

               this.speakingIndexes[i] = id;
               if(id == entry.yyId) {
                  entry.speaking = true;
                  break;
               }

               entry.speaking = false;
               ++i;
            }
         }
      }

   }

   public void resetPacketInterval() {
      this.packetInterval = 20;
   }

   /**
    * Accepts the member list only for the current relay channel. Empty input, no relay session, a
    * different cid or bad JSON return false and leave groupMembers unchanged; on a match the list
    * is replaced. Each ';'-separated entry is uid_yyid, so "a_5;b_6" gives two members.
    */
   public boolean updateGroupMembers(String chanelInfo) {
      if(TextUtils.isEmpty(chanelInfo)) {
         return false;
      } else {
         MyLog.info("GVOIP: updateGroupMemebers with data: groupVoIPInfo: " + chanelInfo);

         try {
            JSONObject json = new JSONObject(chanelInfo);
            int cid = json.getInt("cid");
            if(this.relaySession != null && cid == this.relaySession.channelId) {
               String uIds = json.getString("onlineUid_YYid");
               String[] members = uIds.split(";");
               this.groupMembers.clear();
               String[] entries = members;
               int count = members.length;

               for(int index = 0; index < count; ++index) {
                  String member = entries[index];
                  String[] uid_yy = member.split("_");
                  if(uid_yy.length == 2) {
                     int yyId = -1;

                     try {
                        // A non-numeric yy id keeps -1, and the member is still added with that
                        // id.
                        yyId = Integer.parseInt(uid_yy[1]);
                     } catch (NumberFormatException e) {
                        MyLog.warn("GVOIP: invalid yy id from server!");
                        CommonUtils.assertTrue(false);
                     }

                     this.groupMembers.add(new VoipDataModel.GroupMemeberEntry(this, uid_yy[0], yyId));
                  } else {
                     MyLog.warn("GVOIP: invalid group voip data from server! " + member);
                     CommonUtils.assertTrue(false);
                  }
               }

               return true;
            } else {
               return false;
            }
         } catch (JSONException e) {
            return false;
         }
      }
   }

   public void setHighPacketInterval() {
      this.packetInterval = 105;
   }

   /**
    * Same parsing as updateGroupMembers, but with no cid or relay session check, and it returns
    * true whenever the JSON parses.
    */
   public boolean setGroupMembers(String chanelInfo) {
      if(TextUtils.isEmpty(chanelInfo)) {
         return false;
      } else {
         MyLog.info("GVOIP: received the lsuser command and setGroupMembers with param " + chanelInfo);

         try {
            JSONObject json = new JSONObject(chanelInfo);
            String uIds = json.getString("onlineUid_YYid");
            String[] members = uIds.split(";");
            this.groupMembers.clear();
            String[] entries = members;
            int count = members.length;

            for(int index = 0; index < count; ++index) {
               String member = entries[index];
               String[] uid_yy = member.split("_");
               if(uid_yy.length == 2) {
                  int yyId = -1;

                  try {
                     yyId = Integer.parseInt(uid_yy[1]);
                  } catch (NumberFormatException e) {
                     MyLog.warn("GVOIP: invalid yy id from server!");
                     CommonUtils.assertTrue(false);
                  }

                  this.groupMembers.add(new VoipDataModel.GroupMemeberEntry(this, uid_yy[0], yyId));
               } else if(uid_yy.length == 1 && TextUtils.isEmpty(uid_yy[0])) {
                  MyLog.info("GVOIP: nobody is in the channel now!");
               } else {
                  MyLog.warn("GVOIP: invalid group voip data from server! " + member);
                  CommonUtils.assertTrue(false);
               }
            }

            return true;
         } catch (JSONException e) {
            return false;
         }
      }
   }

   public void generateSessionId() {
      // Random UUID string; the time-and-random fallback runs only if that string is empty.
      this.sessionId = UUID.randomUUID().toString();
      if(TextUtils.isEmpty(this.sessionId)) {
         MyLog.warn("VOIP: Failed to get the uuid version session id, replace it with another version.");
         Random random = new Random();
         this.sessionId = System.currentTimeMillis() + "_" + random.nextInt();
      }

   }

   public void reset() {
      MyLog.info("VOIP: The data model is cleared.");
      this.sessionId = null;
      this.relaySession = null;
      this.sessionActive = false;
      // The engine is stopped, disconnected and released only when recordingActive is true. In
      // both cases the reference is dropped, so the next initialize builds a new engine.
      // echoCancel, relayMode and localPublicIp are not touched.
      if(this.mediaEngine != null) {
         this.mediaEngine.switchToCallMode(false);
         if(this.recordingActive) {
            this.mediaEngine.stopRecord();
            this.mediaEngine.disconnect();
            this.mediaEngine.release();
         }

         this.mediaEngine = null;
      }

      this.recordingActive = false;
      this.resetPacketInterval();
      this.contactId = null;
      this.lastUpdateTime = -1L;
      this.muted = false;
      this.speakerOn = false;
      this.firstPacket = true;
      this.groupMembers.clear();
      this.callConnected = false;
      this.videoEnabled = false;
      this.recording = false;
   }

   public boolean hasSession() {
      return !TextUtils.isEmpty(this.sessionId);
   }

   /**
    * Requires both a session id and sessionActive; hasSession ignores the flag.
    */
   public boolean isInCall() {
      return !TextUtils.isEmpty(this.sessionId) && this.sessionActive;
   }

   /**
    * True only when contactId resolves to a cached buddy entry whose isGroup is true; an empty id
    * or a missing entry gives false.
    */
   public boolean isContactOnline() {
      if(!TextUtils.isEmpty(this.contactId)) {
         BuddyEntry contact = BuddyCache.getBuddyEntryFromAccount(this.contactId, AppContext.get());
         if(contact != null && contact.isGroup()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the last fetched value without asking STUN again; null until fetchLocalPublicIp runs.
    */
   public String getLocalPublicIp2() {
      return this.localPublicIp;
   }

   /**
    * Asks the STUN client up to three times and stops at the first valid address. The last answer
    * is stored and returned even if none was valid.
    */
   public String fetchLocalPublicIp() {
      for(int i = 0; i < 3; ++i) {
         this.localPublicIp = StunClient.getInstance().getLocalPublicIp();
         if(this.hasValidPublicIp()) {
            break;
         }
      }

      MyLog.info("VOIP: Get the local public ip: " + this.localPublicIp);
      return this.localPublicIp;
   }

   public boolean hasValidPublicIp() {
      return !TextUtils.isEmpty(this.localPublicIp) && !"0.0.0.0".equalsIgnoreCase(this.localPublicIp);
   }

   // loads the native media libraries and records whether that succeeded
   public void loadNativeLibrary() {
      // Repeats the static block's steps but records the outcome in libraryLoaded; once it is
      // true, later calls do nothing.
      if(!this.libraryLoaded) {
         MyLog.warn("VOIP: failed to load the yy so file!");

         try {
            System.loadLibrary("MLsc");
            CPUFeatures.init2();
            YYMedia.initModule();
            com.lorlator.mobile.videosdk.YYVideo.initModule();
            this.libraryLoaded = true;
         } catch (UnsatisfiedLinkError e) {
            this.libraryLoaded = false;
         }
      }

   }

   /**
    * Hands the media SDK's log lines (levels of android.util.Log) to the app's log.
    */
   static class VoipLogHandler implements com.lorlator.mobile.videosdk.YLogHandle {
      @Override
      public void log(int level, String tag, String msg) {
         // ERROR and higher levels go to error. VERBOSE and any level not matched below fall
         // through to verbose.
         if(level >= android.util.Log.ERROR) {
            MyLog.e(tag, msg);
         } else if(level == android.util.Log.WARN) {
            MyLog.w(tag, msg);
         } else if(level == android.util.Log.INFO) {
            MyLog.i(tag, msg);
         } else if(level == android.util.Log.DEBUG) {
            MyLog.d(tag, msg);
         } else {
            MyLog.v(tag, msg);
         }
      }
   }

   public static class GroupMemeberEntry {
      public String uid;
      public int yyId;
      public boolean speaking;
      /**
       * The model passed in at construction; the calls in this class always pass this.
       */
      final VoipDataModel model;

      public GroupMemeberEntry(VoipDataModel outerClass, String uid, int id) {
         this.model = outerClass;
         this.uid = uid;
         this.yyId = id;
         this.speaking = false;
      }
   }
}
