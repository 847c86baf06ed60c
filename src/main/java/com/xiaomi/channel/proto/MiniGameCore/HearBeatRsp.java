/*
 * Carries the heartbeat reply as an immutable Wire protobuf message: a required unsigned return
 * code, optional text, a matching type and a session id, a repeated list of BaseUserInfo, and
 * optional GameInfo and RoomInfo. parseFrom hands bytes to the nested adapter, whose decode loop
 * fills a Builder for tags 1 to 7 and builds the message. Unrecognised tags are stored as unknown
 * fields, and encode writes them back. Readers use get* to receive defaults for absent fields (0,
 * empty string, empty list or an empty nested message) and has* to tell absence from those
 * defaults. Builder.build checks no field, so any of them, retCode included, may be null.
 */
package com.xiaomi.channel.proto.MiniGameCore;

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

public final class HearBeatRsp extends Message<HearBeatRsp, HearBeatRsp.Builder> {
   public static final ProtoAdapter<HearBeatRsp> ADAPTER = new HearBeatRsp.ProtoAdapter_HearBeatRsp();
   private static final long serialVersionUID = 0L;
   /**
    * Returned by getRetCode when retCode is absent.
    */
   public static final Integer DEFAULT_RETCODE = 0;
   public static final String DEFAULT_MSG = "";
   /**
    * Returned by getMatchingType when matchingType is absent.
    */
   public static final Integer DEFAULT_MATCHINGTYPE = 0;
   public static final String DEFAULT_SESSIONID = "";
   /**
    * Declared REQUIRED, but nothing here enforces it; check hasRetCode before trusting a 0 from
    * getRetCode.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String msg;
   /**
    * Unsigned 32-bit on the wire but held in a signed Integer, so values above Integer.MAX_VALUE
    * read back negative; for example, 4294967295 becomes -1.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer matchingType;
   /**
    * Kept in the order the tag-4 records arrived; the constructor stores an immutable copy.
    */
   @WireField(
      tag = 4,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.BaseUserInfo#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<BaseUserInfo> user;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String sessionId;
   @WireField(
      tag = 6,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.GameInfo#ADAPTER"
   )
   public final GameInfo gameInfo;
   @WireField(
      tag = 7,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER"
   )
   public final RoomInfo roomInfo;

   public HearBeatRsp(Integer retCode, String msg, Integer matchingType, List<BaseUserInfo> user, String sessionId, GameInfo gameInfo, RoomInfo roomInfo) {
      this(retCode, msg, matchingType, user, sessionId, gameInfo, roomInfo, ByteString.EMPTY);
   }

   public HearBeatRsp(Integer retCode, String msg, Integer matchingType, List<BaseUserInfo> user, String sessionId, GameInfo gameInfo, RoomInfo roomInfo, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.msg = msg;
      this.matchingType = matchingType;
      // Copies the list, so later edits to the Builder's list do not change this message.
      this.user = Internal.immutableCopyOf("user", user);
      this.sessionId = sessionId;
      this.gameInfo = gameInfo;
      this.roomInfo = roomInfo;
   }

   @Override
   public Builder newBuilder() {
      HearBeatRsp.Builder builder = new HearBeatRsp.Builder();
      builder.retCode = this.retCode;
      builder.msg = this.msg;
      builder.matchingType = this.matchingType;
      // The builder gets its own mutable copy, because the message's list cannot be changed.
      builder.user = Internal.copyOf("user", this.user);
      builder.sessionId = this.sessionId;
      builder.gameInfo = this.gameInfo;
      builder.roomInfo = this.roomInfo;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof HearBeatRsp)) {
         return false;
      } else {
         HearBeatRsp other = (HearBeatRsp)o;
         // Compares every field plus the unknown fields, the same set that hashCode folds in, so
         // equal messages hash alike.
         if(this.unknownFields().equals(other.unknownFields()) && Internal.equals(this.retCode, other.retCode) && Internal.equals(this.msg, other.msg) && Internal.equals(this.matchingType, other.matchingType) && this.user.equals(other.user) && Internal.equals(this.sessionId, other.sessionId) && Internal.equals(this.gameInfo, other.gameInfo) && Internal.equals(this.roomInfo, other.roomInfo)) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public int hashCode() {
      int cached = this.hashCode;
      int result = cached;
      // Zero marks the cached hash as not computed, so a hash that really is 0 is recomputed on
      // every call.
      if(cached == 0) {
         int unknownFieldsHash = this.unknownFields().hashCode();
         int retCodeHash = this.retCode != null ? this.retCode.hashCode() : 0;
         int msgHash;
         if(this.msg != null) {
            msgHash = this.msg.hashCode();
         } else {
            msgHash = 0;
         }

         int matchingTypeHash;
         if(this.matchingType != null) {
            matchingTypeHash = this.matchingType.hashCode();
         } else {
            matchingTypeHash = 0;
         }

         int sessionIdHash;
         if(this.sessionId != null) {
            sessionIdHash = this.sessionId.hashCode();
         } else {
            sessionIdHash = 0;
         }

         int gameInfoHash;
         if(this.gameInfo != null) {
            gameInfoHash = this.gameInfo.hashCode();
         } else {
            gameInfoHash = 0;
         }

         int roomInfoHash = 0;
         if(this.roomInfo != null) {
            roomInfoHash = this.roomInfo.hashCode();
         }

         // Folds the parts in field order with a factor of 37, counting null fields as 0; for
         // example, if every part hashed to 0 except roomInfo with hash 5, the result is 5.
         result = ((((((unknownFieldsHash * 37 + retCodeHash) * 37 + msgHash) * 37 + matchingTypeHash) * 37 + this.user.hashCode()) * 37 + sessionIdHash) * 37 + gameInfoHash) * 37 + roomInfoHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // retCode is always written first, as "null" when unset, so the buffer always has the
      // leading ", " that replace removes.
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(this.msg != null) {
         builder.append(", msg=");
         builder.append(this.msg);
      }

      if(this.matchingType != null) {
         builder.append(", matchingType=");
         builder.append(this.matchingType);
      }

      // The user list is printed only when it has entries, whereas the other optional fields are
      // printed whenever they are non-null.
      if(!this.user.isEmpty()) {
         builder.append(", user=");
         builder.append(this.user);
      }

      if(this.sessionId != null) {
         builder.append(", sessionId=");
         builder.append(this.sessionId);
      }

      if(this.gameInfo != null) {
         builder.append(", gameInfo=");
         builder.append(this.gameInfo);
      }

      if(this.roomInfo != null) {
         builder.append(", roomInfo=");
         builder.append(this.roomInfo);
      }

      // Swaps the leading ", " for the prefix; for example, retCode 0 and sessionId "s1" give
      // HearBeatRsp{retCode=0, sessionId=s1}.
      StringBuilder replaced = builder.replace(0, 2, "HearBeatRsp{");
      replaced.append('}');
      return replaced.toString();
   }

   /**
    * Decodes the whole array as one message through ADAPTER.
    */
   public static final HearBeatRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Integer getRetCode() {
      Integer result = this.retCode;
      if(result == null) {
         result = DEFAULT_RETCODE;
      }

      return result;
   }

   public boolean hasRetCode() {
      boolean result;
      if(this.retCode != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getMsg() {
      String current = this.msg;
      String result = current;
      if(current == null) {
         result = "";
      }

      return result;
   }

   public boolean hasMsg() {
      boolean result;
      if(this.msg != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns 0 when matchingType is absent; hasMatchingType separates that from an explicit 0.
    */
   public Integer getMatchingType() {
      Integer result = this.matchingType;
      if(result == null) {
         result = DEFAULT_MATCHINGTYPE;
      }

      return result;
   }

   public boolean hasMatchingType() {
      boolean result;
      if(this.matchingType != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns the stored immutable list, or a fresh empty ArrayList if the field is null.
    */
   public List<BaseUserInfo> getUserList() {
      List<BaseUserInfo> current = this.user;
      List<BaseUserInfo> result = current;
      if(current == null) {
         result = new ArrayList<>();
      }

      return result;
   }

   public boolean hasUserList() {
      boolean result;
      if(this.user != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns an empty string when sessionId is absent; hasSessionId tells the two cases apart.
    */
   public String getSessionId() {
      String current = this.sessionId;
      String result = current;
      if(current == null) {
         result = "";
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

   /**
    * When gameInfo is absent, builds a new empty GameInfo on each call, so repeated calls give
    * distinct but equal objects.
    */
   public GameInfo getGameInfo() {
      GameInfo current = this.gameInfo;
      GameInfo result = current;
      if(current == null) {
         result = (new GameInfo.Builder()).build();
      }

      return result;
   }

   public boolean hasGameInfo() {
      boolean result;
      if(this.gameInfo != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Same fallback as getGameInfo: a new empty RoomInfo on each call when the field is absent.
    */
   public RoomInfo getRoomInfo() {
      RoomInfo current = this.roomInfo;
      RoomInfo result = current;
      if(current == null) {
         result = (new RoomInfo.Builder()).build();
      }

      return result;
   }

   public boolean hasRoomInfo() {
      boolean result;
      if(this.roomInfo != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static final class ProtoAdapter_HearBeatRsp extends ProtoAdapter<HearBeatRsp> {
      public ProtoAdapter_HearBeatRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, HearBeatRsp.class);
      }

      @Override
      public int encodedSize(HearBeatRsp value) {
         // Must equal the byte count encode writes, because Wire uses it for the length prefix
         // when this message is nested; keep both methods in step when fields change.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.matchingType) + BaseUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.user) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.sessionId) + GameInfo.ADAPTER.encodedSizeWithTag(6, value.gameInfo) + RoomInfo.ADAPTER.encodedSizeWithTag(7, value.roomInfo) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, HearBeatRsp value) throws IOException {
         // Writes tags 1 to 7 in order, then the raw unknown-field bytes kept from decoding.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.matchingType);
         BaseUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.user);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sessionId);
         GameInfo.ADAPTER.encodeWithTag(writer, 6, value.gameInfo);
         RoomInfo.ADAPTER.encodeWithTag(writer, 7, value.roomInfo);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public HearBeatRsp decode(ProtoReader reader) throws IOException {
         HearBeatRsp.Builder builder = new HearBeatRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 signals the end of this message; endMessage closes the scope that beginMessage
            // opened.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setMsg(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setMatchingType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               // Each tag-4 record appends one user, so entries accumulate in arrival order, while
               // every other known tag overwrites and keeps the last value read.
               builder.user.add(BaseUserInfo.ADAPTER.decode(reader));
               break;
            case 5:
               builder.setSessionId(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setGameInfo(GameInfo.ADAPTER.decode(reader));
               break;
            case 7:
               builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire encoding and kept,
               // so encode can reproduce it.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public HearBeatRsp redact(HearBeatRsp value) {
         // Redacts a builder copy: each user entry and any present gameInfo and roomInfo are
         // redacted, scalar fields stay unchanged, and unknown fields are cleared.
         HearBeatRsp.Builder builder = value.newBuilder();
         Internal.redactElements(builder.user, BaseUserInfo.ADAPTER);
         if(builder.gameInfo != null) {
            builder.gameInfo = GameInfo.ADAPTER.redact(builder.gameInfo);
         }

         if(builder.roomInfo != null) {
            builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<HearBeatRsp, HearBeatRsp.Builder> {
      public GameInfo gameInfo;
      public Integer matchingType;
      public String msg;
      public Integer retCode;
      public RoomInfo roomInfo;
      public String sessionId;
      /**
       * Starts empty rather than null, so decode can add entries directly.
       */
      public List<BaseUserInfo> user = Internal.newMutableList();

      /**
       * Appends to the current list.
       */
      public HearBeatRsp.Builder addAllUser(List<BaseUserInfo> user) {
         // Rejects null elements, then appends after the existing entries without replacing them.
         Internal.checkElementsNotNull(user);
         this.user.addAll(user);
         return this;
      }

      @Override
      public HearBeatRsp build() {
         // Performs no required-field check, and the constructor copies the user list, so the
         // builder stays reusable after this call.
         return new HearBeatRsp(this.retCode, this.msg, this.matchingType, this.user, this.sessionId, this.gameInfo, this.roomInfo, super.buildUnknownFields());
      }

      public HearBeatRsp.Builder setGameInfo(GameInfo gameInfo) {
         this.gameInfo = gameInfo;
         return this;
      }

      public HearBeatRsp.Builder setMatchingType(Integer matchingType) {
         this.matchingType = matchingType;
         return this;
      }

      public HearBeatRsp.Builder setMsg(String msg) {
         this.msg = msg;
         return this;
      }

      public HearBeatRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public HearBeatRsp.Builder setRoomInfo(RoomInfo roomInfo) {
         this.roomInfo = roomInfo;
         return this;
      }

      public HearBeatRsp.Builder setSessionId(String sessionId) {
         this.sessionId = sessionId;
         return this;
      }
   }
}
