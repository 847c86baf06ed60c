/*
 * Holds one immutable signalling push message with 24 optional fields and converts it to and from
 * protobuf wire bytes through the Wire library. Bytes enter through parseFrom, which hands them to
 * the nested adapter; the adapter reads each tagged field into a Builder, and build passes the
 * collected values to the full constructor. Writing reverses the path: toByteArray calls the
 * adapter's encode, which emits the set fields in tag order and then any unknown fields kept from
 * decoding. The get methods substitute defaults for unset (null) fields, while the has methods
 * report whether a field was actually set.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SignalPush extends Message<SignalPush, SignalPush.Builder> {
   /**
    * One shared adapter serves every instance: the constructor passes it to Message, and
    * toByteArray, parseFrom and redaction all route through it.
    */
   public static final ProtoAdapter<SignalPush> ADAPTER = new SignalPush.SignalPushAdapter();
   /**
    * Declared without a value here; the static block at the end of the class assigns these, and
    * the numeric and boolean getters return them when their field is null.
    */
   public static final SignalAction DEFAULT_ACTION;
   /**
    * The string getters return their own "" literal when unset and do not read these string
    * constants.
    */
   public static final String DEFAULT_SIGNALSEQ = "";
   public static final Long DEFAULT_ROOMID;
   public static final AccountType DEFAULT_FROMACCOUNTTYPE;
   public static final String DEFAULT_FROMID = "";
   public static final AccountType DEFAULT_TOACCOUNTTYPE;
   public static final String DEFAULT_TOID = "";
   public static final Long DEFAULT_FROMVUID;
   public static final Boolean DEFAULT_NEEDACK;
   public static final Long DEFAULT_TIMESTAMP;
   public static final Long DEFAULT_GROUPID;
   public static final Long DEFAULT_SINGLEROOMID;
   public static final Integer DEFAULT_GROUPINVITETYPE;
   public static final Integer DEFAULT_MODE;
   public static final String DEFAULT_ENGINE = "";
   public static final String DEFAULT_MEDIAACC = "";
   public static final String DEFAULT_SIGNALACC = "";
   public static final String DEFAULT_SESSIONID = "";
   public static final String DEFAULT_CLIENTPASSTHROUGH = "";
   public static final ByteString DEFAULT_GSLBINFO;
   public static final Integer DEFAULT_ENGINE_TYPE;
   public static final Integer DEFAULT_INVITETYPE;
   private static final long serialVersionUID = 0L;
   /**
    * Each WireField annotation binds a field to its protobuf tag and adapter; the tag numbers here
    * must match the ones used in encodedSize, encode and decode, or the field would be written
    * under one tag and read under another.
    */
   @WireField(
      tag = 1,
      adapter = "com.evteria.live.proto.Signal.SignalAction#ADAPTER"
   )
   public final SignalAction action;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String signalSeq;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long roomId;
   @WireField(
      tag = 4,
      adapter = "com.evteria.live.proto.Signal.AccountType#ADAPTER"
   )
   public final AccountType fromAccountType;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fromId;
   @WireField(
      tag = 6,
      adapter = "com.evteria.live.proto.Signal.AccountType#ADAPTER"
   )
   public final AccountType toAccountType;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String toId;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long fromVuid;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean needAck;
   /**
    * The one repeated field: each occurrence of tag 10 on the wire adds one User, in the order
    * read.
    */
   @WireField(
      tag = 10,
      adapter = "com.evteria.live.proto.Signal.User#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<User> members;
   @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long timestamp;
   @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long groupId;
   @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long singleRoomId;
   @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer groupInviteType;
   @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer mode;
   @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String engine;
   @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String mediaAcc;
   @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String signalAcc;
   @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String sessionId;
   @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String clientPassThrough;
   /**
    * Raw bytes with no further structure in this class; they are carried through encode and decode
    * unchanged.
    */
   @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString gslbInfo;
   @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer engine_type;
   @WireField(
      tag = 23,
      adapter = "com.evteria.live.proto.Signal.EngineServerConfig#ADAPTER"
   )
   public final EngineServerConfig engine_server;
   @WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer inviteType;

   /**
    * Builds a message with no unknown fields by passing ByteString.EMPTY to the full constructor.
    */
   public SignalPush(SignalAction action, String signalSeq, Long roomId, AccountType fromAccountType, String fromId, AccountType toAccountType, String toId, Long fromVuid, Boolean needAck, List<User> members, Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType, Integer mode, String engine, String mediaAcc, String signalAcc, String sessionId, String clientPassThrough, ByteString gslbInfo, Integer engine_type, EngineServerConfig engine_server, Integer inviteType) {
      this(action, signalSeq, roomId, fromAccountType, fromId, toAccountType, toId, fromVuid, needAck, members, timestamp, groupId, singleRoomId, groupInviteType, mode, engine, mediaAcc, signalAcc, sessionId, clientPassThrough, gslbInfo, engine_type, engine_server, inviteType, ByteString.EMPTY);
   }

   /**
    * Full constructor, called by Builder.build with the builder's collected unknown fields so that
    * data for tags this class does not know survives a decode and re-encode.
    */
   public SignalPush(SignalAction action, String signalSeq, Long roomId, AccountType fromAccountType, String fromId, AccountType toAccountType, String toId, Long fromVuid, Boolean needAck, List<User> members, Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType, Integer mode, String engine, String mediaAcc, String signalAcc, String sessionId, String clientPassThrough, ByteString gslbInfo, Integer engine_type, EngineServerConfig engine_server, Integer inviteType, ByteString unknownFields) {
      // Handing ADAPTER to the Message base class is what ties the instance to this adapter for
      // later encoding.
      super(ADAPTER, unknownFields);
      this.action = action;
      this.signalSeq = signalSeq;
      this.roomId = roomId;
      this.fromAccountType = fromAccountType;
      this.fromId = fromId;
      this.toAccountType = toAccountType;
      this.toId = toId;
      this.fromVuid = fromVuid;
      this.needAck = needAck;
      // The list goes through Internal.immutableCopyOf under the name "members", so the stored
      // list is the library's immutable form rather than whatever list the caller passed.
      this.members = Internal.immutableCopyOf("members", members);
      this.timestamp = timestamp;
      this.groupId = groupId;
      this.singleRoomId = singleRoomId;
      this.groupInviteType = groupInviteType;
      this.mode = mode;
      this.engine = engine;
      this.mediaAcc = mediaAcc;
      this.signalAcc = signalAcc;
      this.sessionId = sessionId;
      this.clientPassThrough = clientPassThrough;
      this.gslbInfo = gslbInfo;
      this.engine_type = engine_type;
      this.engine_server = engine_server;
      this.inviteType = inviteType;
   }

   /**
    * Returns a Builder preloaded with every field of this message, so a caller can change a few
    * fields and build a new message while this one stays as it is.
    */
   @Override
   public SignalPush.Builder newBuilder() {
      SignalPush.Builder builder = new SignalPush.Builder();
      builder.action = this.action;
      builder.signalSeq = this.signalSeq;
      builder.roomId = this.roomId;
      builder.fromAccountType = this.fromAccountType;
      builder.fromId = this.fromId;
      builder.toAccountType = this.toAccountType;
      builder.toId = this.toId;
      builder.fromVuid = this.fromVuid;
      builder.needAck = this.needAck;
      // The builder gets its list through Internal.copyOf, which gives it a list it can append to
      // through addAllMembers or decode.
      builder.members = Internal.copyOf("members", this.members);
      builder.timestamp = this.timestamp;
      builder.groupId = this.groupId;
      builder.singleRoomId = this.singleRoomId;
      builder.groupInviteType = this.groupInviteType;
      builder.mode = this.mode;
      builder.engine = this.engine;
      builder.mediaAcc = this.mediaAcc;
      builder.signalAcc = this.signalAcc;
      builder.sessionId = this.sessionId;
      builder.clientPassThrough = this.clientPassThrough;
      builder.gslbInfo = this.gslbInfo;
      builder.engine_type = this.engine_type;
      builder.engine_server = this.engine_server;
      builder.inviteType = this.inviteType;
      // Unknown fields are carried across too, so a message rebuilt from this builder still
      // re-encodes them.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Two messages are equal only when their unknown fields and all 24 declared fields match.
    */
   @Override
   public boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else {
         if(!(other instanceof SignalPush)) {
            return false;
         }

         SignalPush push = (SignalPush)other;
         // The unknown-field bytes are compared first; every nullable field then goes through
         // Internal.equals, which treats two nulls as equal, and members uses List.equals, so
         // element order counts.
         if(!this.unknownFields().equals(push.unknownFields()) || !Internal.equals(this.action, push.action) || !Internal.equals(this.signalSeq, push.signalSeq) || !Internal.equals(this.roomId, push.roomId) || !Internal.equals(this.fromAccountType, push.fromAccountType) || !Internal.equals(this.fromId, push.fromId) || !Internal.equals(this.toAccountType, push.toAccountType) || !Internal.equals(this.toId, push.toId) || !Internal.equals(this.fromVuid, push.fromVuid) || !Internal.equals(this.needAck, push.needAck) || !this.members.equals(push.members) || !Internal.equals(this.timestamp, push.timestamp) || !Internal.equals(this.groupId, push.groupId) || !Internal.equals(this.singleRoomId, push.singleRoomId) || !Internal.equals(this.groupInviteType, push.groupInviteType) || !Internal.equals(this.mode, push.mode) || !Internal.equals(this.engine, push.engine) || !Internal.equals(this.mediaAcc, push.mediaAcc) || !Internal.equals(this.signalAcc, push.signalAcc) || !Internal.equals(this.sessionId, push.sessionId) || !Internal.equals(this.clientPassThrough, push.clientPassThrough) || !Internal.equals(this.gslbInfo, push.gslbInfo) || !Internal.equals(this.engine_type, push.engine_type) || !Internal.equals(this.engine_server, push.engine_server) || !Internal.equals(this.inviteType, push.inviteType)) {
            return false;
         }

         result = true;
      }

      return result;
   }

   /**
    * Combines the unknown fields and every declared field into one hash and stores it in the
    * inherited hashCode field, so equal messages hash alike.
    */
   @Override
   public int hashCode() {
      // A stored value of 0 means no hash has been computed yet; if the real hash happens to be 0,
      // it is recomputed on every call, with the same result.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Each step multiplies the running value by 37 and adds the next field's hash, or 0 when
         // the field is null; for example, a running value of 2 and an action hash of 5 give 2 *
         // 37 + 5 = 79.
         result = result * 37 + (this.action != null ? this.action.hashCode() : 0);
         result = result * 37 + (this.signalSeq != null ? this.signalSeq.hashCode() : 0);
         result = result * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
         result = result * 37 + (this.fromAccountType != null ? this.fromAccountType.hashCode() : 0);
         result = result * 37 + (this.fromId != null ? this.fromId.hashCode() : 0);
         result = result * 37 + (this.toAccountType != null ? this.toAccountType.hashCode() : 0);
         result = result * 37 + (this.toId != null ? this.toId.hashCode() : 0);
         result = result * 37 + (this.fromVuid != null ? this.fromVuid.hashCode() : 0);
         result = result * 37 + (this.needAck != null ? this.needAck.hashCode() : 0);
         // members is hashed without a null check, in the same way equals compares it.
         result = result * 37 + this.members.hashCode();
         result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
         result = result * 37 + (this.groupId != null ? this.groupId.hashCode() : 0);
         result = result * 37 + (this.singleRoomId != null ? this.singleRoomId.hashCode() : 0);
         result = result * 37 + (this.groupInviteType != null ? this.groupInviteType.hashCode() : 0);
         result = result * 37 + (this.mode != null ? this.mode.hashCode() : 0);
         result = result * 37 + (this.engine != null ? this.engine.hashCode() : 0);
         result = result * 37 + (this.mediaAcc != null ? this.mediaAcc.hashCode() : 0);
         result = result * 37 + (this.signalAcc != null ? this.signalAcc.hashCode() : 0);
         result = result * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
         result = result * 37 + (this.clientPassThrough != null ? this.clientPassThrough.hashCode() : 0);
         result = result * 37 + (this.gslbInfo != null ? this.gslbInfo.hashCode() : 0);
         result = result * 37 + (this.engine_type != null ? this.engine_type.hashCode() : 0);
         result = result * 37 + (this.engine_server != null ? this.engine_server.hashCode() : 0);
         result = result * 37 + (this.inviteType != null ? this.inviteType.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Lists only the set fields, each written as ", name=value", then turns the leading separator
    * into the class name.
    */
   @Override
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

      if(this.fromAccountType != null) {
         builder.append(", fromAccountType=");
         builder.append(this.fromAccountType);
      }

      if(this.fromId != null) {
         builder.append(", fromId=");
         builder.append(this.fromId);
      }

      if(this.toAccountType != null) {
         builder.append(", toAccountType=");
         builder.append(this.toAccountType);
      }

      if(this.toId != null) {
         builder.append(", toId=");
         builder.append(this.toId);
      }

      if(this.fromVuid != null) {
         builder.append(", fromVuid=");
         builder.append(this.fromVuid);
      }

      if(this.needAck != null) {
         builder.append(", needAck=");
         builder.append(this.needAck);
      }

      // The list is printed only when it has elements, unlike the other fields, which are printed
      // whenever they are non-null.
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

      if(this.mode != null) {
         builder.append(", mode=");
         builder.append(this.mode);
      }

      if(this.engine != null) {
         builder.append(", engine=");
         builder.append(this.engine);
      }

      if(this.mediaAcc != null) {
         builder.append(", mediaAcc=");
         builder.append(this.mediaAcc);
      }

      if(this.signalAcc != null) {
         builder.append(", signalAcc=");
         builder.append(this.signalAcc);
      }

      if(this.sessionId != null) {
         builder.append(", sessionId=");
         builder.append(this.sessionId);
      }

      if(this.clientPassThrough != null) {
         builder.append(", clientPassThrough=");
         builder.append(this.clientPassThrough);
      }

      // Printed through ByteString's own toString, not as decoded text.
      if(this.gslbInfo != null) {
         builder.append(", gslbInfo=");
         builder.append(this.gslbInfo);
      }

      if(this.engine_type != null) {
         builder.append(", engine_type=");
         builder.append(this.engine_type);
      }

      if(this.engine_server != null) {
         builder.append(", engine_server=");
         builder.append(this.engine_server);
      }

      if(this.inviteType != null) {
         builder.append(", inviteType=");
         builder.append(this.inviteType);
      }

      // Replacing the first two characters swaps the leading ", " for "SignalPush{"; with only
      // roomId set to 5, ", roomId=5" becomes "SignalPush{roomId=5}". When no field is set the
      // buffer is empty, StringBuilder.replace shortens the end index to the length, and the
      // result is "SignalPush{}".
      return builder.replace(0, 2, "SignalPush{").append('}').toString();
   }

   /**
    * Encodes the whole message, including unknown fields, through the shared adapter.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Decodes a full byte array through the adapter's decode loop; malformed input surfaces as
    * IOException.
    */
   public static final SignalPush parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public SignalAction getAction() {
      Object result;
      if(this.action == null) {
         result = new SignalAction.Builder();
         result = ((SignalAction.Builder)result).build();
      } else {
         result = this.action;
      }

      return (SignalAction)result;
   }

   /**
    * Returns "" when the field is unset, so an unset value and an explicitly empty string look the
    * same here; hasSignalSeq tells them apart.
    */
   public String getSignalSeq() {
      Object result;
      if(this.signalSeq == null) {
         result = "";
      } else {
         result = this.signalSeq;
      }

      return (String)result;
   }

   /**
    * An unset room id reads as DEFAULT_ROOMID, which is 0, so callers that need to know the field
    * was sent should check hasRoomId.
    */
   public Long getRoomId() {
      Object result;
      if(this.roomId == null) {
         result = DEFAULT_ROOMID;
      } else {
         result = this.roomId;
      }

      return (Long)result;
   }

   public AccountType getFromAccountType() {
      Object result;
      if(this.fromAccountType == null) {
         result = new AccountType.Builder();
         result = ((AccountType.Builder)result).build();
      } else {
         result = this.fromAccountType;
      }

      return (AccountType)result;
   }

   public String getFromId() {
      Object result;
      if(this.fromId == null) {
         result = "";
      } else {
         result = this.fromId;
      }

      return (String)result;
   }

   public AccountType getToAccountType() {
      Object result;
      if(this.toAccountType == null) {
         result = new AccountType.Builder();
         result = ((AccountType.Builder)result).build();
      } else {
         result = this.toAccountType;
      }

      return (AccountType)result;
   }

   public String getToId() {
      Object result;
      if(this.toId == null) {
         result = "";
      } else {
         result = this.toId;
      }

      return (String)result;
   }

   public Long getFromVuid() {
      Object result;
      if(this.fromVuid == null) {
         result = DEFAULT_FROMVUID;
      } else {
         result = this.fromVuid;
      }

      return (Long)result;
   }

   /**
    * An unset flag reads as false through DEFAULT_NEEDACK.
    */
   public Boolean getNeedAck() {
      Object result;
      if(this.needAck == null) {
         result = DEFAULT_NEEDACK;
      } else {
         result = this.needAck;
      }

      return (Boolean)result;
   }

   /**
    * Returns a new empty ArrayList only when the field is null; otherwise it returns the stored
    * list itself.
    */
   @SuppressWarnings("unchecked")
   public List<User> getMembersList() {
      Object result;
      if(this.members == null) {
         result = new ArrayList<User>();
      } else {
         result = this.members;
      }

      return (List<User>)result;
   }

   /**
    * Like the other uint64 getters, this yields 0 when the field is unset.
    */
   public Long getTimestamp() {
      Object result;
      if(this.timestamp == null) {
         result = DEFAULT_TIMESTAMP;
      } else {
         result = this.timestamp;
      }

      return (Long)result;
   }

   public Long getGroupId() {
      Object result;
      if(this.groupId == null) {
         result = DEFAULT_GROUPID;
      } else {
         result = this.groupId;
      }

      return (Long)result;
   }

   public Long getSingleRoomId() {
      Object result;
      if(this.singleRoomId == null) {
         result = DEFAULT_SINGLEROOMID;
      } else {
         result = this.singleRoomId;
      }

      return (Long)result;
   }

   public Integer getGroupInviteType() {
      Object result;
      if(this.groupInviteType == null) {
         result = DEFAULT_GROUPINVITETYPE;
      } else {
         result = this.groupInviteType;
      }

      return (Integer)result;
   }

   public Integer getMode() {
      Object result;
      if(this.mode == null) {
         result = DEFAULT_MODE;
      } else {
         result = this.mode;
      }

      return (Integer)result;
   }

   public String getEngine() {
      Object result;
      if(this.engine == null) {
         result = "";
      } else {
         result = this.engine;
      }

      return (String)result;
   }

   public String getMediaAcc() {
      Object result;
      if(this.mediaAcc == null) {
         result = "";
      } else {
         result = this.mediaAcc;
      }

      return (String)result;
   }

   public String getSignalAcc() {
      Object result;
      if(this.signalAcc == null) {
         result = "";
      } else {
         result = this.signalAcc;
      }

      return (String)result;
   }

   public String getSessionId() {
      Object result;
      if(this.sessionId == null) {
         result = "";
      } else {
         result = this.sessionId;
      }

      return (String)result;
   }

   public String getClientPassThrough() {
      Object result;
      if(this.clientPassThrough == null) {
         result = "";
      } else {
         result = this.clientPassThrough;
      }

      return (String)result;
   }

   /**
    * Returns a new empty ByteString on each call when unset, rather than the DEFAULT_GSLBINFO
    * constant.
    */
   public ByteString getGslbInfo() {
      Object result;
      if(this.gslbInfo == null) {
         result = ByteString.of(new byte[0]);
      } else {
         result = this.gslbInfo;
      }

      return (ByteString)result;
   }

   /**
    * The getter is named getEngineType while the field keeps its underscore name engine_type; an
    * unset value reads as 0.
    */
   public Integer getEngineType() {
      Object result;
      if(this.engine_type == null) {
         result = DEFAULT_ENGINE_TYPE;
      } else {
         result = this.engine_type;
      }

      return (Integer)result;
   }

   /**
    * An unset config yields a newly built, empty EngineServerConfig on each call, so callers
    * always get an object back but not the same instance twice.
    */
   public EngineServerConfig getEngineServer() {
      Object result;
      if(this.engine_server == null) {
         result = new EngineServerConfig.Builder();
         result = ((EngineServerConfig.Builder)result).build();
      } else {
         result = this.engine_server;
      }

      return (EngineServerConfig)result;
   }

   public Integer getInviteType() {
      Object result;
      if(this.inviteType == null) {
         result = DEFAULT_INVITETYPE;
      } else {
         result = this.inviteType;
      }

      return (Integer)result;
   }

   /**
    * Presence here means only that the field is non-null; it does not compare the value with its
    * default.
    */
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

   public boolean hasRoomId() {
      boolean result;
      if(this.roomId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasFromAccountType() {
      boolean result;
      if(this.fromAccountType != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasFromId() {
      boolean result;
      if(this.fromId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasToAccountType() {
      boolean result;
      if(this.toAccountType != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasToId() {
      boolean result;
      if(this.toId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasFromVuid() {
      boolean result;
      if(this.fromVuid != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasNeedAck() {
      boolean result;
      if(this.needAck != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Tests only that the list reference is non-null, so a message with an empty member list still
    * reports true.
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

   public boolean hasTimestamp() {
      boolean result;
      if(this.timestamp != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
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

   public boolean hasSingleRoomId() {
      boolean result;
      if(this.singleRoomId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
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

   public boolean hasMode() {
      boolean result;
      if(this.mode != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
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

   public boolean hasMediaAcc() {
      boolean result;
      if(this.mediaAcc != null) {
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

   public boolean hasSessionId() {
      boolean result;
      if(this.sessionId != null) {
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

   public boolean hasGslbInfo() {
      boolean result;
      if(this.gslbInfo != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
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

   public boolean hasEngineServer() {
      boolean result;
      if(this.engine_server != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasInviteType() {
      boolean result;
      if(this.inviteType != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   static {
      // Fills in the DEFAULT_ constants declared without values at the top; enum defaults use
      // SignalAction.UNKNOWN and AccountType.UNDEFINE, and numeric defaults are 0 or false.
      DEFAULT_ACTION = SignalAction.UNKNOWN;
      DEFAULT_ROOMID = Long.valueOf(0L);
      DEFAULT_FROMACCOUNTTYPE = AccountType.UNDEFINE;
      DEFAULT_TOACCOUNTTYPE = AccountType.UNDEFINE;
      DEFAULT_FROMVUID = Long.valueOf(0L);
      DEFAULT_NEEDACK = Boolean.valueOf(false);
      DEFAULT_TIMESTAMP = Long.valueOf(0L);
      DEFAULT_GROUPID = Long.valueOf(0L);
      DEFAULT_SINGLEROOMID = Long.valueOf(0L);
      DEFAULT_GROUPINVITETYPE = Integer.valueOf(0);
      DEFAULT_MODE = Integer.valueOf(0);
      DEFAULT_GSLBINFO = ByteString.EMPTY;
      DEFAULT_ENGINE_TYPE = Integer.valueOf(0);
      DEFAULT_INVITETYPE = Integer.valueOf(0);
   }

   /**
    * The whole message is encoded as one length-delimited value, which is what lets it be nested
    * inside another message.
    */
   private static final class SignalPushAdapter extends ProtoAdapter<SignalPush> {
      public SignalPushAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, SignalPush.class);
      }

      /**
       * Predicts the exact encoded size by adding each field's tagged size and the raw length of
       * the unknown fields; it must use the same tags and adapters as encode, or a length prefix
       * written for a nested message would not match the bytes that follow.
       */
      @Override
      public int encodedSize(SignalPush push) {
         // In Wire, a null field contributes 0 here and is skipped by encode, so only set fields
         // count toward the size.
         return SignalAction.ADAPTER.encodedSizeWithTag(1, push.action) + ProtoAdapter.STRING.encodedSizeWithTag(2, push.signalSeq) + ProtoAdapter.UINT64.encodedSizeWithTag(3, push.roomId) + AccountType.ADAPTER.encodedSizeWithTag(4, push.fromAccountType) + ProtoAdapter.STRING.encodedSizeWithTag(5, push.fromId) + AccountType.ADAPTER.encodedSizeWithTag(6, push.toAccountType) + ProtoAdapter.STRING.encodedSizeWithTag(7, push.toId) + ProtoAdapter.UINT64.encodedSizeWithTag(8, push.fromVuid) + ProtoAdapter.BOOL.encodedSizeWithTag(9, push.needAck) + User.ADAPTER.asRepeated().encodedSizeWithTag(10, push.members) + ProtoAdapter.UINT64.encodedSizeWithTag(11, push.timestamp) + ProtoAdapter.UINT64.encodedSizeWithTag(12, push.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(13, push.singleRoomId) + ProtoAdapter.UINT32.encodedSizeWithTag(14, push.groupInviteType) + ProtoAdapter.UINT32.encodedSizeWithTag(15, push.mode) + ProtoAdapter.STRING.encodedSizeWithTag(16, push.engine) + ProtoAdapter.STRING.encodedSizeWithTag(17, push.mediaAcc) + ProtoAdapter.STRING.encodedSizeWithTag(18, push.signalAcc) + ProtoAdapter.STRING.encodedSizeWithTag(19, push.sessionId) + ProtoAdapter.STRING.encodedSizeWithTag(20, push.clientPassThrough) + ProtoAdapter.BYTES.encodedSizeWithTag(21, push.gslbInfo) + ProtoAdapter.UINT32.encodedSizeWithTag(22, push.engine_type) + EngineServerConfig.ADAPTER.encodedSizeWithTag(23, push.engine_server) + ProtoAdapter.UINT32.encodedSizeWithTag(24, push.inviteType) + push.unknownFields().size();
      }

      /**
       * Reads fields in whatever order they appear and stores each one in a Builder, which is then
       * built once the whole message has been read.
       */
      @Override
      public SignalPush decode(ProtoReader reader) throws IOException {
         SignalPush.Builder builder = new SignalPush.Builder();
         // The token from beginMessage must go back to endMessage after the loop, so that the
         // reader can check that exactly the bounded bytes were consumed.
         long token = reader.beginMessage();
         while(true) {
            // nextTag returns -1 once the message's bytes are used up, which ends the loop.
            int tag = reader.nextTag();
            if(tag == -1) {
               break;
            }

            switch(tag) {
            case 1:
               try {
                  builder.setAction(SignalAction.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException exception) {
                  // unknown enum values are kept as unknown varint fields
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)exception.value);
               }
               break;
            case 2:
               // For a non-repeated field seen more than once, each setter call overwrites the
               // last, so the final occurrence wins.
               builder.setSignalSeq(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setRoomId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 4:
               // Handled like tag 1: an account type number this build does not know is kept as an
               // unknown varint field instead of failing the decode.
               try {
                  builder.setFromAccountType(AccountType.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException exception) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)exception.value);
               }
               break;
            case 5:
               builder.setFromId(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               try {
                  builder.setToAccountType(AccountType.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException exception) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)exception.value);
               }
               break;
            case 7:
               builder.setToId(ProtoAdapter.STRING.decode(reader));
               break;
            case 8:
               builder.setFromVuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 9:
               builder.setNeedAck(ProtoAdapter.BOOL.decode(reader));
               break;
            case 10:
               // Appends directly to the builder's mutable list, so repeated tag 10 entries
               // accumulate in wire order.
               builder.members.add(User.ADAPTER.decode(reader));
               break;
            case 11:
               builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
               break;
            case 12:
               builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 13:
               builder.setSingleRoomId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 14:
               builder.setGroupInviteType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 15:
               builder.setMode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 16:
               builder.setEngine(ProtoAdapter.STRING.decode(reader));
               break;
            case 17:
               builder.setMediaAcc(ProtoAdapter.STRING.decode(reader));
               break;
            case 18:
               builder.setSignalAcc(ProtoAdapter.STRING.decode(reader));
               break;
            case 19:
               builder.setSessionId(ProtoAdapter.STRING.decode(reader));
               break;
            case 20:
               builder.setClientPassThrough(ProtoAdapter.STRING.decode(reader));
               break;
            case 21:
               builder.setGslbInfo(ProtoAdapter.BYTES.decode(reader));
               break;
            case 22:
               builder.setEngineType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 23:
               builder.setEngineServer(EngineServerConfig.ADAPTER.decode(reader));
               break;
            case 24:
               builder.setInviteType(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // Tags outside 1 to 24 are read with the raw adapter for their wire encoding and
               // kept as unknown fields, which encode writes back out after the known fields.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
               break;
            }
         }

         // Closing with the token from beginMessage finishes this message's bounds before the
         // collected values are turned into a message.
         reader.endMessage(token);
         return builder.build();
      }

      /**
       * Writes fields in ascending tag order, then the unknown bytes; null fields are skipped by
       * Wire's encodeWithTag.
       */
      @Override
      public void encode(ProtoWriter writer, SignalPush push) throws IOException {
         SignalAction.ADAPTER.encodeWithTag(writer, 1, push.action);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, push.signalSeq);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, push.roomId);
         AccountType.ADAPTER.encodeWithTag(writer, 4, push.fromAccountType);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, push.fromId);
         AccountType.ADAPTER.encodeWithTag(writer, 6, push.toAccountType);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, push.toId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 8, push.fromVuid);
         ProtoAdapter.BOOL.encodeWithTag(writer, 9, push.needAck);
         // Each User is written as its own tag 10 entry, which the decode loop reads back one at a
         // time.
         User.ADAPTER.asRepeated().encodeWithTag(writer, 10, push.members);
         ProtoAdapter.UINT64.encodeWithTag(writer, 11, push.timestamp);
         ProtoAdapter.UINT64.encodeWithTag(writer, 12, push.groupId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 13, push.singleRoomId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 14, push.groupInviteType);
         ProtoAdapter.UINT32.encodeWithTag(writer, 15, push.mode);
         ProtoAdapter.STRING.encodeWithTag(writer, 16, push.engine);
         ProtoAdapter.STRING.encodeWithTag(writer, 17, push.mediaAcc);
         ProtoAdapter.STRING.encodeWithTag(writer, 18, push.signalAcc);
         ProtoAdapter.STRING.encodeWithTag(writer, 19, push.sessionId);
         ProtoAdapter.STRING.encodeWithTag(writer, 20, push.clientPassThrough);
         ProtoAdapter.BYTES.encodeWithTag(writer, 21, push.gslbInfo);
         ProtoAdapter.UINT32.encodeWithTag(writer, 22, push.engine_type);
         EngineServerConfig.ADAPTER.encodeWithTag(writer, 23, push.engine_server);
         ProtoAdapter.UINT32.encodeWithTag(writer, 24, push.inviteType);
         // Unknown fields are appended after all known tags, so a message decoded with newer
         // fields and re-encoded here keeps that data.
         writer.writeBytes(push.unknownFields());
      }

      /**
       * Builds a copy meant for logging: nested messages are redacted through their own adapters
       * and unknown fields are dropped; no field in this class is redacted directly, so the scalar
       * values stay as they are.
       */
      @Override
      public SignalPush redact(SignalPush push) {
         Builder builder = push.newBuilder();
         // Replaces each member in the builder's list with its redacted form as defined by
         // User.ADAPTER.
         Internal.redactElements(builder.members, User.ADAPTER);
         // The null check is needed because the nested adapter's redact takes a message instance.
         if(builder.engine_server != null) {
            builder.engine_server = EngineServerConfig.ADAPTER.redact(builder.engine_server);
         }

         // Unknown fields are dropped since their content cannot be inspected for redaction.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable collector for all 24 fields plus unknown fields; decode fills it tag by tag, and
    * callers can fill it through the setters before calling build.
    */
   public static final class Builder extends Message.Builder<SignalPush, SignalPush.Builder> {
      public SignalAction action;
      public String signalSeq;
      public Long roomId;
      public AccountType fromAccountType;
      public String fromId;
      public AccountType toAccountType;
      public String toId;
      public Long fromVuid;
      public Boolean needAck;
      public Long timestamp;
      public Long groupId;
      public Long singleRoomId;
      public Integer groupInviteType;
      public Integer mode;
      public String engine;
      public String mediaAcc;
      public String signalAcc;
      public String sessionId;
      public String clientPassThrough;
      public ByteString gslbInfo;
      public Integer engine_type;
      public EngineServerConfig engine_server;
      public Integer inviteType;
      /**
       * Starts as an empty mutable list rather than null, so decode and addAllMembers can append
       * without a null check.
       */
      public List<User> members = Internal.newMutableList();

      /**
       * Every setter returns the same builder so that calls can be chained; passing null clears
       * the field back to unset.
       */
      public SignalPush.Builder setAction(SignalAction action) {
         this.action = action;
         return this;
      }

      public SignalPush.Builder setSignalSeq(String signalSeq) {
         this.signalSeq = signalSeq;
         return this;
      }

      public SignalPush.Builder setRoomId(Long roomId) {
         this.roomId = roomId;
         return this;
      }

      public SignalPush.Builder setFromAccountType(AccountType fromAccountType) {
         this.fromAccountType = fromAccountType;
         return this;
      }

      public SignalPush.Builder setFromId(String fromId) {
         this.fromId = fromId;
         return this;
      }

      public SignalPush.Builder setToAccountType(AccountType toAccountType) {
         this.toAccountType = toAccountType;
         return this;
      }

      public SignalPush.Builder setToId(String toId) {
         this.toId = toId;
         return this;
      }

      public SignalPush.Builder setFromVuid(Long fromVuid) {
         this.fromVuid = fromVuid;
         return this;
      }

      public SignalPush.Builder setNeedAck(Boolean needAck) {
         this.needAck = needAck;
         return this;
      }

      /**
       * Appends the given list to the member list. It rejects null elements first.
       */
      public SignalPush.Builder addAllMembers(List<User> members) {
         Internal.checkElementsNotNull(members);
         this.members.addAll(members);
         return this;
      }

      public SignalPush.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public SignalPush.Builder setGroupId(Long groupId) {
         this.groupId = groupId;
         return this;
      }

      public SignalPush.Builder setSingleRoomId(Long singleRoomId) {
         this.singleRoomId = singleRoomId;
         return this;
      }

      public SignalPush.Builder setGroupInviteType(Integer groupInviteType) {
         this.groupInviteType = groupInviteType;
         return this;
      }

      public SignalPush.Builder setMode(Integer mode) {
         this.mode = mode;
         return this;
      }

      public SignalPush.Builder setEngine(String engine) {
         this.engine = engine;
         return this;
      }

      public SignalPush.Builder setMediaAcc(String mediaAcc) {
         this.mediaAcc = mediaAcc;
         return this;
      }

      public SignalPush.Builder setSignalAcc(String signalAcc) {
         this.signalAcc = signalAcc;
         return this;
      }

      public SignalPush.Builder setSessionId(String sessionId) {
         this.sessionId = sessionId;
         return this;
      }

      public SignalPush.Builder setClientPassThrough(String clientPassThrough) {
         this.clientPassThrough = clientPassThrough;
         return this;
      }

      public SignalPush.Builder setGslbInfo(ByteString gslbInfo) {
         this.gslbInfo = gslbInfo;
         return this;
      }

      public SignalPush.Builder setEngineType(Integer engine_type) {
         this.engine_type = engine_type;
         return this;
      }

      public SignalPush.Builder setEngineServer(EngineServerConfig engine_server) {
         this.engine_server = engine_server;
         return this;
      }

      public SignalPush.Builder setInviteType(Integer inviteType) {
         this.inviteType = inviteType;
         return this;
      }

      /**
       * Hands the current values and the collected unknown fields to the full constructor; the
       * builder itself is left unchanged and can be built again.
       */
      @Override
      public SignalPush build() {
         return new SignalPush(this.action, this.signalSeq, this.roomId, this.fromAccountType, this.fromId, this.toAccountType, this.toId, this.fromVuid, this.needAck, this.members, this.timestamp, this.groupId, this.singleRoomId, this.groupInviteType, this.mode, this.engine, this.mediaAcc, this.signalAcc, this.sessionId, this.clientPassThrough, this.gslbInfo, this.engine_type, this.engine_server, this.inviteType, super.buildUnknownFields());
      }
   }
}
