/*
 * Holds one signalling response as an immutable protobuf message on the Wire runtime, with a
 * mutable Builder and an adapter that turns it into bytes and back. Bytes enter through parseFrom,
 * which hands them to ADAPTER. Its decode loop fills a Builder tag by tag, and build() turns that
 * into the final object. Going out, encode writes the fields in tag order 1 to 23 and then the
 * kept unknown fields, and encodedSize must add up exactly the same pieces. Getters substitute
 * defaults for absent fields, and the has methods report whether a field was present at all.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are nullable wrapper types, so an absent value can be told apart from a zero. hashCode
 * caches its result in the inherited hashCode field, which works because every field here is
 * final.
 */
public final class SignalResponse extends Message<SignalResponse, SignalResponse.Builder> {
   public static final ProtoAdapter<SignalResponse> ADAPTER = new SignalResponse.SignalResponseAdapter();
   /**
    * Defaults returned by the getters when a field is null. The ones declared without an
    * initializer here are assigned in the static block further down.
    */
   public static final SignalAction DEFAULT_ACTION;
   /**
    * The string defaults are the empty string. The string getters below return a literal "" rather
    * than these constants, so editing one of these constants does not change what a getter
    * returns.
    */
   public static final String DEFAULT_CLIENTPASSTHROUGH = "";
   public static final Integer DEFAULT_CAPTCHA;
   public static final Long DEFAULT_GROUPID;
   public static final Integer DEFAULT_GROUPINVITETYPE;
   public static final ByteString DEFAULT_GSLBINFO;
   public static final String DEFAULT_ENGINE = "";
   public static final Integer DEFAULT_ENGINE_TYPE;
   public static final String DEFAULT_ENGINESS = "";
   public static final Integer DEFAULT_ERRORCODE;
   public static final String DEFAULT_ERRORMSG = "";
   public static final String DEFAULT_MEDIAACC = "";
   public static final String DEFAULT_SESSIONID = "";
   public static final String DEFAULT_SIGNALACC = "";
   public static final String DEFAULT_SIGNALSEQ = "";
   public static final Long DEFAULT_ROOMID;
   public static final Long DEFAULT_SINGLEROOMID;
   public static final Long DEFAULT_TIMESTAMP;
   public static final Long DEFAULT_TOVUID;
   private static final long serialVersionUID = 0L;
   /**
    * Tag 1, an enum. When decode meets a number that SignalAction does not list, the value goes
    * into the unknown fields instead and this field stays null.
    */
   @WireField(
      tag = 1,
      adapter = "com.evteria.live.proto.Signal.SignalAction#ADAPTER"
   )
   public final SignalAction action;
   /**
    * Declaration order here does not follow tag order. Wire order comes only from the adapter,
    * which writes tags 1 through 23 in sequence.
    */
   @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer engine_type;
   @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String clientPassThrough;
   @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer captcha;
   @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long groupId;
   /**
    * Repeated field. Each occurrence of tag 8 in the input appends one User during decode, so the
    * list keeps wire order and can hold equal entries more than once.
    */
   @WireField(
      tag = 8,
      adapter = "com.evteria.live.proto.Signal.User#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<User> members;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String engine;
   @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer groupInviteType;
   /**
    * Raw bytes as an okio ByteString. getGslbInfo returns an empty ByteString when this is null,
    * so use hasGslbInfo to tell missing from empty.
    */
   @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString gslbInfo;
   @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String engineSS;
   /**
    * Unsigned 32-bit. An absent errorCode and an errorCode of 0 differ in equals and hasErrorCode,
    * but both read as 0 through getErrorCode.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer errorCode;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String errorMsg;
   @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String mediaAcc;
   @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String sessionId;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String signalSeq;
   @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String signalAcc;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long timestamp;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long roomId;
   @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long singleRoomId;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long toVuid;
   @WireField(
      tag = 15,
      adapter = "com.evteria.live.proto.Signal.RoomStatus#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<RoomStatus> roomStatuses;
   /**
    * Repeated unsigned 64-bit values; decode adds one Long each time it meets tag 16. Unlike
    * members and roomStatuses, redact leaves this list as it is.
    */
   @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
   )
   public final List<Long> blackVuid;
   /**
    * Nested message at tag 23. getEngineServer builds an empty EngineServerConfig when this is
    * null, and redact passes it through the nested adapter's redact.
    */
   @WireField(
      tag = 23,
      adapter = "com.evteria.live.proto.Signal.EngineServerConfig#ADAPTER"
   )
   public final EngineServerConfig engine_server;

   /**
    * Constructor for messages with no unknown fields: it forwards every argument and adds
    * ByteString.EMPTY as unknownFields. The parameters run in tag order from 1 to 23, not in the
    * order the fields are declared above.
    */
   public SignalResponse(SignalAction action, String signalSeq, Long roomId, Integer errorCode, String errorMsg, Long toVuid, String engine, List<User> members, Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType, String mediaAcc, String signalAcc, List<RoomStatus> roomStatuses, List<Long> blackVuid, String sessionId, String engineSS, ByteString gslbInfo, Integer captcha, String clientPassThrough, Integer engine_type, EngineServerConfig engine_server) {
      this(action, signalSeq, roomId, errorCode, errorMsg, toVuid, engine, members, timestamp, groupId, singleRoomId, groupInviteType, mediaAcc, signalAcc, roomStatuses, blackVuid, sessionId, engineSS, gslbInfo, captcha, clientPassThrough, engine_type, engine_server, ByteString.EMPTY);
   }

   /**
    * Full constructor used by Builder.build. unknownFields carries whatever tags decode did not
    * recognise, so that encode can write them back out.
    */
   public SignalResponse(SignalAction action, String signalSeq, Long roomId, Integer errorCode, String errorMsg, Long toVuid, String engine, List<User> members, Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType, String mediaAcc, String signalAcc, List<RoomStatus> roomStatuses, List<Long> blackVuid, String sessionId, String engineSS, ByteString gslbInfo, Integer captcha, String clientPassThrough, Integer engine_type, EngineServerConfig engine_server, ByteString unknownFields) {
      // The superclass holds the adapter and the unknown fields. The unknownFields() calls in
      // equals, hashCode, newBuilder and encode read them back from there.
      super(ADAPTER, unknownFields);
      this.action = action;
      this.signalSeq = signalSeq;
      this.roomId = roomId;
      this.errorCode = errorCode;
      this.errorMsg = errorMsg;
      this.toVuid = toVuid;
      this.engine = engine;
      // The three list fields go through Internal.immutableCopyOf, labelled with their field name.
      // Every other value is stored exactly as passed in, null included.
      this.members = com.squareup.wire.internal.Internal.immutableCopyOf("members", members);
      this.timestamp = timestamp;
      this.groupId = groupId;
      this.singleRoomId = singleRoomId;
      this.groupInviteType = groupInviteType;
      this.mediaAcc = mediaAcc;
      this.signalAcc = signalAcc;
      this.roomStatuses = com.squareup.wire.internal.Internal.immutableCopyOf("roomStatuses", roomStatuses);
      this.blackVuid = com.squareup.wire.internal.Internal.immutableCopyOf("blackVuid", blackVuid);
      this.sessionId = sessionId;
      this.engineSS = engineSS;
      this.gslbInfo = gslbInfo;
      this.captcha = captcha;
      this.clientPassThrough = clientPassThrough;
      this.engine_type = engine_type;
      this.engine_server = engine_server;
   }

   /**
    * Returns a builder preloaded with every field of this message, so a caller can change one
    * field and rebuild. redact also starts from this to get the current values.
    */
   public SignalResponse.Builder newBuilder() {
      SignalResponse.Builder builder = new SignalResponse.Builder();
      builder.action = this.action;
      builder.signalSeq = this.signalSeq;
      builder.roomId = this.roomId;
      builder.errorCode = this.errorCode;
      builder.errorMsg = this.errorMsg;
      builder.toVuid = this.toVuid;
      builder.engine = this.engine;
      // The list fields pass through Internal.copyOf, giving the builder lists that decode and the
      // addAll methods then extend.
      builder.members = com.squareup.wire.internal.Internal.copyOf("members", this.members);
      builder.timestamp = this.timestamp;
      builder.groupId = this.groupId;
      builder.singleRoomId = this.singleRoomId;
      builder.groupInviteType = this.groupInviteType;
      builder.mediaAcc = this.mediaAcc;
      builder.signalAcc = this.signalAcc;
      builder.roomStatuses = com.squareup.wire.internal.Internal.copyOf("roomStatuses", this.roomStatuses);
      builder.blackVuid = com.squareup.wire.internal.Internal.copyOf("blackVuid", this.blackVuid);
      builder.sessionId = this.sessionId;
      builder.engineSS = this.engineSS;
      builder.gslbInfo = this.gslbInfo;
      builder.captcha = this.captcha;
      builder.clientPassThrough = this.clientPassThrough;
      builder.engine_type = this.engine_type;
      builder.engine_server = this.engine_server;
      // Unknown fields are carried over too, so a message rebuilt from this builder still encodes
      // the tags this class does not model.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Two responses are equal only when their unknown fields and all 23 modelled fields match. A
    * null field and a field set to its default therefore differ: errorCode null against errorCode
    * 0 gives false, although getErrorCode returns 0 for both.
    */
   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof SignalResponse)) {
         return false;
      } else {
         SignalResponse response = (SignalResponse)other;
         // Scalar and nested fields use Internal.equals, which accepts null on either side. The
         // three lists call equals on this object's list directly, which compares elements in
         // order.
         if(!this.unknownFields().equals(response.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.action, response.action) || !com.squareup.wire.internal.Internal.equals(this.signalSeq, response.signalSeq) || !com.squareup.wire.internal.Internal.equals(this.roomId, response.roomId) || !com.squareup.wire.internal.Internal.equals(this.errorCode, response.errorCode) || !com.squareup.wire.internal.Internal.equals(this.errorMsg, response.errorMsg) || !com.squareup.wire.internal.Internal.equals(this.toVuid, response.toVuid) || !com.squareup.wire.internal.Internal.equals(this.engine, response.engine) || !this.members.equals(response.members) || !com.squareup.wire.internal.Internal.equals(this.timestamp, response.timestamp) || !com.squareup.wire.internal.Internal.equals(this.groupId, response.groupId) || !com.squareup.wire.internal.Internal.equals(this.singleRoomId, response.singleRoomId) || !com.squareup.wire.internal.Internal.equals(this.groupInviteType, response.groupInviteType) || !com.squareup.wire.internal.Internal.equals(this.mediaAcc, response.mediaAcc) || !com.squareup.wire.internal.Internal.equals(this.signalAcc, response.signalAcc) || !this.roomStatuses.equals(response.roomStatuses) || !this.blackVuid.equals(response.blackVuid) || !com.squareup.wire.internal.Internal.equals(this.sessionId, response.sessionId) || !com.squareup.wire.internal.Internal.equals(this.engineSS, response.engineSS) || !com.squareup.wire.internal.Internal.equals(this.gslbInfo, response.gslbInfo) || !com.squareup.wire.internal.Internal.equals(this.captcha, response.captcha) || !com.squareup.wire.internal.Internal.equals(this.clientPassThrough, response.clientPassThrough) || !com.squareup.wire.internal.Internal.equals(this.engine_type, response.engine_type) || !com.squareup.wire.internal.Internal.equals(this.engine_server, response.engine_server)) {
            result = false;
         }

         return result;
      }
   }

   /**
    * Computes the hash once and stores it in the inherited hashCode field. The value 0 means "not
    * yet computed", so a message whose hash really works out to 0 is recomputed on every call.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Starts from the hash of the unknown fields and folds in each field as result * 37 plus
         // that field's hash, with null counting as 0. For example, if the unknown fields give u
         // and action gives a, the running value is u * 37 + a before signalSeq is folded in.
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.action != null ? this.action.hashCode() : 0);
         result = result * 37 + (this.signalSeq != null ? this.signalSeq.hashCode() : 0);
         result = result * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
         result = result * 37 + (this.errorCode != null ? this.errorCode.hashCode() : 0);
         result = result * 37 + (this.errorMsg != null ? this.errorMsg.hashCode() : 0);
         result = result * 37 + (this.toVuid != null ? this.toVuid.hashCode() : 0);
         result = result * 37 + (this.engine != null ? this.engine.hashCode() : 0);
         // The lists are hashed without a null check through List.hashCode, which depends on
         // element order.
         result = result * 37 + this.members.hashCode();
         result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
         result = result * 37 + (this.groupId != null ? this.groupId.hashCode() : 0);
         result = result * 37 + (this.singleRoomId != null ? this.singleRoomId.hashCode() : 0);
         result = result * 37 + (this.groupInviteType != null ? this.groupInviteType.hashCode() : 0);
         result = result * 37 + (this.mediaAcc != null ? this.mediaAcc.hashCode() : 0);
         result = result * 37 + (this.signalAcc != null ? this.signalAcc.hashCode() : 0);
         result = result * 37 + this.roomStatuses.hashCode();
         result = result * 37 + this.blackVuid.hashCode();
         result = result * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
         result = result * 37 + (this.engineSS != null ? this.engineSS.hashCode() : 0);
         result = result * 37 + (this.gslbInfo != null ? this.gslbInfo.hashCode() : 0);
         result = result * 37 + (this.captcha != null ? this.captcha.hashCode() : 0);
         result = result * 37 + (this.clientPassThrough != null ? this.clientPassThrough.hashCode() : 0);
         result = result * 37 + (this.engine_type != null ? this.engine_type.hashCode() : 0);
         result = result * 37 + (this.engine_server != null ? this.engine_server.hashCode() : 0);
         // The write is not synchronised. Two threads racing here compute the same value from the
         // same final fields, so the cached value stays consistent.
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Each present field is written as ", name=value". Null scalars and empty lists are left out,
    * and byte strings, enums and nested messages print through their own toString.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.action != null) {
         builder.append(", action=");
         builder.append(this.action);
      }

      if(this.signalSeq != null) {
         builder.append(", signalSeq=");
         builder.append(this.signalSeq);
      }

      if(this.roomId != null) {
         builder.append(", roomId=");
         builder.append(this.roomId);
      }

      if(this.errorCode != null) {
         builder.append(", errorCode=");
         builder.append(this.errorCode);
      }

      if(this.errorMsg != null) {
         builder.append(", errorMsg=");
         builder.append(this.errorMsg);
      }

      if(this.toVuid != null) {
         builder.append(", toVuid=");
         builder.append(this.toVuid);
      }

      if(this.engine != null) {
         builder.append(", engine=");
         builder.append(this.engine);
      }

      if(!this.members.isEmpty()) {
         builder.append(", members=");
         builder.append(this.members);
      }

      if(this.timestamp != null) {
         builder.append(", timestamp=");
         builder.append(this.timestamp);
      }

      if(this.groupId != null) {
         builder.append(", groupId=");
         builder.append(this.groupId);
      }

      if(this.singleRoomId != null) {
         builder.append(", singleRoomId=");
         builder.append(this.singleRoomId);
      }

      if(this.groupInviteType != null) {
         builder.append(", groupInviteType=");
         builder.append(this.groupInviteType);
      }

      if(this.mediaAcc != null) {
         builder.append(", mediaAcc=");
         builder.append(this.mediaAcc);
      }

      if(this.signalAcc != null) {
         builder.append(", signalAcc=");
         builder.append(this.signalAcc);
      }

      if(!this.roomStatuses.isEmpty()) {
         builder.append(", roomStatuses=");
         builder.append(this.roomStatuses);
      }

      if(!this.blackVuid.isEmpty()) {
         builder.append(", blackVuid=");
         builder.append(this.blackVuid);
      }

      if(this.sessionId != null) {
         builder.append(", sessionId=");
         builder.append(this.sessionId);
      }

      if(this.engineSS != null) {
         builder.append(", engineSS=");
         builder.append(this.engineSS);
      }

      if(this.gslbInfo != null) {
         builder.append(", gslbInfo=");
         builder.append(this.gslbInfo);
      }

      if(this.captcha != null) {
         builder.append(", captcha=");
         builder.append(this.captcha);
      }

      if(this.clientPassThrough != null) {
         builder.append(", clientPassThrough=");
         builder.append(this.clientPassThrough);
      }

      if(this.engine_type != null) {
         builder.append(", engine_type=");
         builder.append(this.engine_type);
      }

      if(this.engine_server != null) {
         builder.append(", engine_server=");
         builder.append(this.engine_server);
      }

      // Overwrites the leading ", " of the first entry with the type name, so ", roomId=5,
      // errorCode=0" becomes "SignalResponse{roomId=5, errorCode=0}". If nothing was appended,
      // replace on the empty builder just inserts the name, and the result is "SignalResponse{}".
      builder.replace(0, 2, "SignalResponse{");
      builder.append('}');
      return builder.toString();
   }

   /**
    * Decodes a whole byte array as one SignalResponse through ADAPTER, and malformed input
    * surfaces as an IOException. An empty array ends the decode loop at once, giving a message
    * with every field null and every list empty.
    */
   public static final SignalResponse parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   static {
      // Assigns the defaults that are not compile-time constants: the enum default, the boxed
      // zeros and an empty ByteString.
      DEFAULT_ACTION = SignalAction.UNKNOWN;
      DEFAULT_ROOMID = Long.valueOf(0L);
      DEFAULT_ERRORCODE = Integer.valueOf(0);
      DEFAULT_TOVUID = Long.valueOf(0L);
      DEFAULT_TIMESTAMP = Long.valueOf(0L);
      DEFAULT_GROUPID = Long.valueOf(0L);
      DEFAULT_SINGLEROOMID = Long.valueOf(0L);
      DEFAULT_GROUPINVITETYPE = Integer.valueOf(0);
      DEFAULT_GSLBINFO = ByteString.EMPTY;
      DEFAULT_CAPTCHA = Integer.valueOf(0);
      DEFAULT_ENGINE_TYPE = Integer.valueOf(0);
   }

   /**
    * Like the other value getters, this returns the stored value, or the matching default when it
    * is null: zero for numbers, UNKNOWN for the action and "" for strings. Because these getters
    * never return null, telling absence from a real zero needs the has method.
    */
   public Integer getEngineType() {
      Integer value = this.engine_type;
      if(value == null) {
         value = DEFAULT_ENGINE_TYPE;
      }

      return value;
   }

   /**
    * Builds a new empty EngineServerConfig through its Builder each time it finds the field null,
    * so repeated calls return distinct objects.
    */
   public EngineServerConfig getEngineServer() {
      EngineServerConfig value = this.engine_server;
      if(value == null) {
         value = new EngineServerConfig.Builder().build();
      }

      return value;
   }

   public SignalAction getAction() {
      SignalAction value = this.action;
      if(value == null) {
         value = DEFAULT_ACTION;
      }

      return value;
   }

   public Long getGroupId() {
      Long value = this.groupId;
      if(value == null) {
         value = DEFAULT_GROUPID;
      }

      return value;
   }

   /**
    * Falls back to a fresh ArrayList when the field is null. That list is not attached to the
    * message, so adding to it changes nothing here.
    */
   public List<RoomStatus> getRoomStatusesList() {
      List<RoomStatus> value = this.roomStatuses;
      if(value == null) {
         value = new ArrayList<>();
      }

      return value;
   }

   public Long getRoomId() {
      Long value = this.roomId;
      if(value == null) {
         value = DEFAULT_ROOMID;
      }

      return value;
   }

   public String getEngine() {
      String value = this.engine;
      if(value == null) {
         value = "";
      }

      return value;
   }

   /**
    * Like the other has methods, this only checks for non-null. A field decoded from the wire with
    * the value 0 or "" still reports true, because decode calls the setter for every occurrence of
    * its tag.
    */
   public boolean hasGslbInfo() {
      boolean result;
      if(this.gslbInfo != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Integer getGroupInviteType() {
      Integer value = this.groupInviteType;
      if(value == null) {
         value = DEFAULT_GROUPINVITETYPE;
      }

      return value;
   }

   /**
    * Returns a new empty ByteString built from a zero-length array when the field is null, rather
    * than returning DEFAULT_GSLBINFO.
    */
   public ByteString getGslbInfo() {
      ByteString value = this.gslbInfo;
      if(value == null) {
         value = ByteString.of(new byte[0]);
      }

      return value;
   }

   public boolean hasSessionId() {
      boolean result;
      if(this.sessionId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getMediaAcc() {
      String value = this.mediaAcc;
      if(value == null) {
         value = "";
      }

      return value;
   }

   public boolean hasErrorMsg() {
      boolean result;
      if(this.errorMsg != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Integer getCaptcha() {
      Integer value = this.captcha;
      if(value == null) {
         value = DEFAULT_CAPTCHA;
      }

      return value;
   }

   public boolean hasTimestamp() {
      boolean result;
      if(this.timestamp != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasErrorCode() {
      boolean result;
      if(this.errorCode != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasClientPassThrough() {
      boolean result;
      if(this.clientPassThrough != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getEngineSS() {
      String value = this.engineSS;
      if(value == null) {
         value = "";
      }

      return value;
   }

   public String getSignalAcc() {
      String value = this.signalAcc;
      if(value == null) {
         value = "";
      }

      return value;
   }

   public List<Long> getBlackVuidList() {
      List<Long> value = this.blackVuid;
      if(value == null) {
         value = new ArrayList<>();
      }

      return value;
   }

   public boolean hasGroupInviteType() {
      boolean result;
      if(this.groupInviteType != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getSignalSeq() {
      String value = this.signalSeq;
      if(value == null) {
         value = "";
      }

      return value;
   }

   public boolean hasEngineServer() {
      boolean result;
      if(this.engine_server != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Long getSingleRoomId() {
      Long value = this.singleRoomId;
      if(value == null) {
         value = DEFAULT_SINGLEROOMID;
      }

      return value;
   }

   public boolean hasRoomId() {
      boolean result;
      if(this.roomId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasSingleRoomId() {
      boolean result;
      if(this.singleRoomId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Long getToVuid() {
      Long value = this.toVuid;
      if(value == null) {
         value = DEFAULT_TOVUID;
      }

      return value;
   }

   public boolean hasEngine() {
      boolean result;
      if(this.engine != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Tests the list reference, not its contents, so an empty members list still reports true.
    * hasBlackVuidList below behaves the same way.
    */
   public boolean hasMembersList() {
      boolean result;
      if(this.members != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getSessionId() {
      String value = this.sessionId;
      if(value == null) {
         value = "";
      }

      return value;
   }

   public List<User> getMembersList() {
      List<User> value = this.members;
      if(value == null) {
         value = new ArrayList<>();
      }

      return value;
   }

   public String getErrorMsg() {
      String value = this.errorMsg;
      if(value == null) {
         value = "";
      }

      return value;
   }

   public boolean hasBlackVuidList() {
      boolean result;
      if(this.blackVuid != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Integer getErrorCode() {
      Integer value = this.errorCode;
      if(value == null) {
         value = DEFAULT_ERRORCODE;
      }

      return value;
   }

   public boolean hasGroupId() {
      boolean result;
      if(this.groupId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasSignalAcc() {
      boolean result;
      if(this.signalAcc != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasMediaAcc() {
      boolean result;
      if(this.mediaAcc != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasAction() {
      boolean result;
      if(this.action != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasSignalSeq() {
      boolean result;
      if(this.signalSeq != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Long getTimestamp() {
      Long value = this.timestamp;
      if(value == null) {
         value = DEFAULT_TIMESTAMP;
      }

      return value;
   }

   public String getClientPassThrough() {
      String value = this.clientPassThrough;
      if(value == null) {
         value = "";
      }

      return value;
   }

   public boolean hasEngineType() {
      boolean result;
      if(this.engine_type != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasCaptcha() {
      boolean result;
      if(this.captcha != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Mutable collector for a SignalResponse, used both by callers and by the adapter's decode
    * loop. Scalars are set through chained setters or the public fields. The three lists have no
    * setters here, so callers append through the addAll methods or the public fields. Each build()
    * call makes a new message from the current values.
    */
   public static final class Builder extends Message.Builder<SignalResponse, SignalResponse.Builder> {
      public SignalAction action;
      public List<Long> blackVuid;
      public Integer captcha;
      public String clientPassThrough;
      public String engine;
      public String engineSS;
      public EngineServerConfig engine_server;
      public Integer engine_type;
      public Integer errorCode;
      public String errorMsg;
      public Long groupId;
      public Integer groupInviteType;
      public ByteString gslbInfo;
      public List<User> members;
      public String mediaAcc;
      public Long roomId;
      public List<RoomStatus> roomStatuses;
      public String sessionId;
      public String signalAcc;
      public String signalSeq;
      public Long singleRoomId;
      public Long timestamp;
      public Long toVuid;

      /**
       * The lists start empty and mutable, so decode and the addAll methods can append to them
       * without null checks.
       */
      public Builder() {
         this.members = com.squareup.wire.internal.Internal.newMutableList();
         this.roomStatuses = com.squareup.wire.internal.Internal.newMutableList();
         this.blackVuid = com.squareup.wire.internal.Internal.newMutableList();
      }

      /**
       * Appends the given list to the current list. A null element is rejected right away.
       */
      public SignalResponse.Builder addAllBlackVuid(List<Long> blackVuid) {
         com.squareup.wire.internal.Internal.checkElementsNotNull(blackVuid);
         // Appends after the existing elements instead of replacing them, so calling this twice
         // with [1] leaves [1, 1].
         this.blackVuid.addAll(blackVuid);
         return this;
      }

      /**
       * Appends, like addAllBlackVuid.
       */
      public SignalResponse.Builder addAllMembers(List<User> members) {
         com.squareup.wire.internal.Internal.checkElementsNotNull(members);
         this.members.addAll(members);
         return this;
      }

      /**
       * Appends, like addAllBlackVuid.
       */
      public SignalResponse.Builder addAllRoomStatuses(List<RoomStatus> roomStatuses) {
         com.squareup.wire.internal.Internal.checkElementsNotNull(roomStatuses);
         this.roomStatuses.addAll(roomStatuses);
         return this;
      }

      /**
       * Hands the builder's lists to the full constructor, which runs them through
       * immutableCopyOf. It also attaches the unknown fields that decode gathered through
       * addUnknownField.
       */
      public SignalResponse build() {
         return new SignalResponse(this.action, this.signalSeq, this.roomId, this.errorCode, this.errorMsg, this.toVuid, this.engine, this.members, this.timestamp, this.groupId, this.singleRoomId, this.groupInviteType, this.mediaAcc, this.signalAcc, this.roomStatuses, this.blackVuid, this.sessionId, this.engineSS, this.gslbInfo, this.captcha, this.clientPassThrough, this.engine_type, this.engine_server, super.buildUnknownFields());
      }

      /**
       * Like every setter below, this stores the value as given, null included, and returns this
       * for chaining. Passing null makes the field absent again.
       */
      public SignalResponse.Builder setAction(SignalAction action) {
         this.action = action;
         return this;
      }

      public SignalResponse.Builder setCaptcha(Integer captcha) {
         this.captcha = captcha;
         return this;
      }

      public SignalResponse.Builder setClientPassThrough(String clientPassThrough) {
         this.clientPassThrough = clientPassThrough;
         return this;
      }

      public SignalResponse.Builder setEngine(String engine) {
         this.engine = engine;
         return this;
      }

      public SignalResponse.Builder setEngineServer(EngineServerConfig engine_server) {
         this.engine_server = engine_server;
         return this;
      }

      public SignalResponse.Builder setEngineSS(String engineSS) {
         this.engineSS = engineSS;
         return this;
      }

      public SignalResponse.Builder setEngineType(Integer engine_type) {
         this.engine_type = engine_type;
         return this;
      }

      public SignalResponse.Builder setErrorCode(Integer errorCode) {
         this.errorCode = errorCode;
         return this;
      }

      public SignalResponse.Builder setErrorMsg(String errorMsg) {
         this.errorMsg = errorMsg;
         return this;
      }

      public SignalResponse.Builder setGroupId(Long groupId) {
         this.groupId = groupId;
         return this;
      }

      public SignalResponse.Builder setGroupInviteType(Integer groupInviteType) {
         this.groupInviteType = groupInviteType;
         return this;
      }

      public SignalResponse.Builder setGslbInfo(ByteString gslbInfo) {
         this.gslbInfo = gslbInfo;
         return this;
      }

      public SignalResponse.Builder setMediaAcc(String mediaAcc) {
         this.mediaAcc = mediaAcc;
         return this;
      }

      public SignalResponse.Builder setRoomId(Long roomId) {
         this.roomId = roomId;
         return this;
      }

      public SignalResponse.Builder setSessionId(String sessionId) {
         this.sessionId = sessionId;
         return this;
      }

      public SignalResponse.Builder setSignalAcc(String signalAcc) {
         this.signalAcc = signalAcc;
         return this;
      }

      public SignalResponse.Builder setSignalSeq(String signalSeq) {
         this.signalSeq = signalSeq;
         return this;
      }

      public SignalResponse.Builder setSingleRoomId(Long singleRoomId) {
         this.singleRoomId = singleRoomId;
         return this;
      }

      public SignalResponse.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public SignalResponse.Builder setToVuid(Long toVuid) {
         this.toVuid = toVuid;
         return this;
      }
   }

   /**
    * Codec for SignalResponse: computes the encoded size, reads and writes the protobuf wire
    * format, and produces redacted copies. It declares LENGTH_DELIMITED because a SignalResponse
    * nested in another message is written as a length-prefixed block.
    */
   private static final class SignalResponseAdapter extends ProtoAdapter<SignalResponse> {
      public SignalResponseAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SignalResponse.class);
      }

      @Override
      public int encodedSize(SignalResponse response) {
         // Sums the tagged size of each field in the same order encode uses, plus the raw
         // unknown-field bytes; absent fields add nothing. Any field added to encode must be added
         // here as well, or the length prefix before a nested SignalResponse will not match its
         // bytes.
         return SignalAction.ADAPTER.encodedSizeWithTag(1, response.action) + ProtoAdapter.STRING.encodedSizeWithTag(2, response.signalSeq) + ProtoAdapter.UINT64.encodedSizeWithTag(3, response.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(4, response.errorCode) + ProtoAdapter.STRING.encodedSizeWithTag(5, response.errorMsg) + ProtoAdapter.UINT64.encodedSizeWithTag(6, response.toVuid) + ProtoAdapter.STRING.encodedSizeWithTag(7, response.engine) + User.ADAPTER.asRepeated().encodedSizeWithTag(8, response.members) + ProtoAdapter.UINT64.encodedSizeWithTag(9, response.timestamp) + ProtoAdapter.UINT64.encodedSizeWithTag(10, response.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(11, response.singleRoomId) + ProtoAdapter.UINT32.encodedSizeWithTag(12, response.groupInviteType) + ProtoAdapter.STRING.encodedSizeWithTag(13, response.mediaAcc) + ProtoAdapter.STRING.encodedSizeWithTag(14, response.signalAcc) + RoomStatus.ADAPTER.asRepeated().encodedSizeWithTag(15, response.roomStatuses) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(16, response.blackVuid) + ProtoAdapter.STRING.encodedSizeWithTag(17, response.sessionId) + ProtoAdapter.STRING.encodedSizeWithTag(18, response.engineSS) + ProtoAdapter.BYTES.encodedSizeWithTag(19, response.gslbInfo) + ProtoAdapter.UINT32.encodedSizeWithTag(20, response.captcha) + ProtoAdapter.STRING.encodedSizeWithTag(21, response.clientPassThrough) + ProtoAdapter.UINT32.encodedSizeWithTag(22, response.engine_type) + EngineServerConfig.ADAPTER.encodedSizeWithTag(23, response.engine_server) + response.unknownFields().size();
      }

      /**
       * Reads tag after tag until nextTag reports -1. Each known tag goes to its setter or list,
       * and anything else is kept as an unknown field. When a single-valued tag appears twice, the
       * later setter call wins, while repeated tags keep appending.
       */
      public SignalResponse decode(ProtoReader reader) throws IOException {
         SignalResponse.Builder builder = new SignalResponse.Builder();
         // beginMessage returns a token that must be passed to endMessage once the tags run out,
         // which closes this message's bounds in the reader.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               try {
                  builder.setAction(SignalAction.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  // An enum number that SignalAction does not list is kept, not dropped. It is
                  // stored under tag 1 as a varint unknown field, so re-encoding writes it back,
                  // and action keeps whatever value it held before.
                  builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long)e.value);
               }
               break;
            case 2:
               builder.setSignalSeq(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setRoomId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 4:
               builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setToVuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 7:
               builder.setEngine(ProtoAdapter.STRING.decode(reader));
               break;
            case 8:
               // Repeated message tags add one element per occurrence: three tag-8 entries in the
               // input give a members list of size 3, in input order.
               builder.members.add(User.ADAPTER.decode(reader));
               break;
            case 9:
               builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
               break;
            case 10:
               builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 11:
               builder.setSingleRoomId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 12:
               builder.setGroupInviteType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 13:
               builder.setMediaAcc(ProtoAdapter.STRING.decode(reader));
               break;
            case 14:
               builder.setSignalAcc(ProtoAdapter.STRING.decode(reader));
               break;
            case 15:
               builder.roomStatuses.add(RoomStatus.ADAPTER.decode(reader));
               break;
            case 16:
               // Adds one Long for each tag-16 value read.
               builder.blackVuid.add(ProtoAdapter.UINT64.decode(reader));
               break;
            case 17:
               builder.setSessionId(ProtoAdapter.STRING.decode(reader));
               break;
            case 18:
               builder.setEngineSS(ProtoAdapter.STRING.decode(reader));
               break;
            case 19:
               builder.setGslbInfo(ProtoAdapter.BYTES.decode(reader));
               break;
            case 20:
               builder.setCaptcha(ProtoAdapter.UINT32.decode(reader));
               break;
            case 21:
               builder.setClientPassThrough(ProtoAdapter.STRING.decode(reader));
               break;
            case 22:
               builder.setEngineType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 23:
               builder.setEngineServer(EngineServerConfig.ADAPTER.decode(reader));
               break;
            default:
               // Tags outside 1 to 23 are read with the raw adapter for their wire encoding and
               // kept, so they survive a decode and re-encode.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Writes the fields in tag order 1 through 23. encodeWithTag writes nothing for a null
       * value, and repeated fields write one entry per element. Unknown fields go after all
       * modelled tags, so their original position among the known tags is not kept.
       */
      public void encode(ProtoWriter writer, SignalResponse response) throws IOException {
         SignalAction.ADAPTER.encodeWithTag(writer, 1, response.action);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, response.signalSeq);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, response.roomId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, response.errorCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, response.errorMsg);
         ProtoAdapter.UINT64.encodeWithTag(writer, 6, response.toVuid);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, response.engine);
         User.ADAPTER.asRepeated().encodeWithTag(writer, 8, response.members);
         ProtoAdapter.UINT64.encodeWithTag(writer, 9, response.timestamp);
         ProtoAdapter.UINT64.encodeWithTag(writer, 10, response.groupId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 11, response.singleRoomId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 12, response.groupInviteType);
         ProtoAdapter.STRING.encodeWithTag(writer, 13, response.mediaAcc);
         ProtoAdapter.STRING.encodeWithTag(writer, 14, response.signalAcc);
         RoomStatus.ADAPTER.asRepeated().encodeWithTag(writer, 15, response.roomStatuses);
         ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 16, response.blackVuid);
         ProtoAdapter.STRING.encodeWithTag(writer, 17, response.sessionId);
         ProtoAdapter.STRING.encodeWithTag(writer, 18, response.engineSS);
         ProtoAdapter.BYTES.encodeWithTag(writer, 19, response.gslbInfo);
         ProtoAdapter.UINT32.encodeWithTag(writer, 20, response.captcha);
         ProtoAdapter.STRING.encodeWithTag(writer, 21, response.clientPassThrough);
         ProtoAdapter.UINT32.encodeWithTag(writer, 22, response.engine_type);
         EngineServerConfig.ADAPTER.encodeWithTag(writer, 23, response.engine_server);
         writer.writeBytes(response.unknownFields());
      }

      /**
       * Returns a copy in which the elements of members and roomStatuses, and the nested
       * engine_server, pass through their own adapters' redact, and the unknown fields are
       * cleared. Scalar fields and blackVuid carry over unchanged from newBuilder.
       */
      public SignalResponse redact(SignalResponse response) {
         SignalResponse.Builder builder = response.newBuilder();
         com.squareup.wire.internal.Internal.redactElements(builder.members, User.ADAPTER);
         com.squareup.wire.internal.Internal.redactElements(builder.roomStatuses, RoomStatus.ADAPTER);
         // Needs a null check because redact is called on the nested value directly, whereas
         // redactElements walks a list.
         if(builder.engine_server != null) {
            builder.engine_server = EngineServerConfig.ADAPTER.redact(builder.engine_server);
         }

         // Cleared so that no unmodelled tag is carried into the redacted copy.
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
