/*
 * Holds the reply to a room-info request as an immutable Wire protobuf message: a required
 * unsigned return code (tag 1), optional text (tag 2), an optional RoomInfo (tag 3) and a repeated
 * list of GameResult entries (tag 4). Bytes enter through parseFrom, which hands them to the
 * nested adapter. Its decode loop fills a Builder tag by tag, and build() produces the message.
 * The get* accessors substitute defaults for absent fields, while has* reports whether a value was
 * actually present. Fields with unrecognised tags travel along as unknown fields so that encode
 * can write them back.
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

public final class GetRoomInfoRsp extends Message<GetRoomInfoRsp, GetRoomInfoRsp.Builder> {
   public static final ProtoAdapter<GetRoomInfoRsp> ADAPTER = new GetRoomInfoRsp.ProtoAdapter_GetRoomInfoRsp();
   private static final long serialVersionUID = 0L;
   /**
    * Value that getRetCode returns when retCode was absent from the decoded bytes or never set.
    */
   public static final Integer DEFAULT_RETCODE = 0;
   public static final String DEFAULT_MSG = "";
   /**
    * Declared REQUIRED, but build() performs no presence check on it, so it can be null here;
    * hasRetCode tells whether it was set.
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
   @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER"
   )
   public final RoomInfo roomInfo;
   /**
    * Holds entries in the order their tag-4 records appeared in the input, stored as an immutable
    * copy so holders of the message cannot add to it.
    */
   @WireField(
      tag = 4,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.GameResult#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<GameResult> results;

   public GetRoomInfoRsp(Integer retCode, String msg, RoomInfo roomInfo, List<GameResult> results) {
      this(retCode, msg, roomInfo, results, ByteString.EMPTY);
   }

   public GetRoomInfoRsp(Integer retCode, String msg, RoomInfo roomInfo, List<GameResult> results, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.msg = msg;
      this.roomInfo = roomInfo;
      // Copies the list, so later changes to the caller's or the Builder's list do not reach this
      // message.
      this.results = Internal.immutableCopyOf("results", results);
   }

   @Override
   public Builder newBuilder() {
      GetRoomInfoRsp.Builder builder = new GetRoomInfoRsp.Builder();
      builder.retCode = this.retCode;
      builder.msg = this.msg;
      builder.roomInfo = this.roomInfo;
      // Gives the builder its own mutable copy, because the message's list is immutable and edits
      // made through the builder must not leak back.
      builder.results = Internal.copyOf("results", this.results);
      // Carries unrecognised tags over, so a message rebuilt from this builder re-encodes them
      // unchanged.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof GetRoomInfoRsp)) {
         return false;
      } else {
         GetRoomInfoRsp other = (GetRoomInfoRsp)o;
         // Equality covers the unknown fields too, so two messages with identical known fields but
         // different unrecognised tags compare unequal.
         if(this.unknownFields().equals(other.unknownFields()) && Internal.equals(this.retCode, other.retCode) && Internal.equals(this.msg, other.msg) && Internal.equals(this.roomInfo, other.roomInfo) && this.results.equals(other.results)) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where zero means not yet computed; a
      // message whose hash really is 0 is therefore recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         int retCodeHash = this.retCode != null ? this.retCode.hashCode() : 0;
         int msgHash;
         if(this.msg != null) {
            msgHash = this.msg.hashCode();
         } else {
            msgHash = 0;
         }

         int roomInfoHash;
         if(this.roomInfo != null) {
            roomInfoHash = this.roomInfo.hashCode();
         } else {
            roomInfoHash = 0;
         }

         // Folds each part in with a factor of 37 in field order, counting null fields as 0, so
         // exactly the fields that equals compares feed the hash.
         result = (((result * 37 + retCodeHash) * 37 + msgHash) * 37 + roomInfoHash) * 37 + this.results.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Every part starts with ", ", and retCode is always appended first (as "null" when unset),
      // so the buffer always has the two characters that replace removes.
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(this.msg != null) {
         builder.append(", msg=");
         builder.append(this.msg);
      }

      if(this.roomInfo != null) {
         builder.append(", roomInfo=");
         builder.append(this.roomInfo);
      }

      if(!this.results.isEmpty()) {
         builder.append(", results=");
         builder.append(this.results);
      }

      // Swaps the leading ", " for the class prefix; for example, retCode 0 and msg "ok" give
      // GetRoomInfoRsp{retCode=0, msg=ok}.
      StringBuilder replaced = builder.replace(0, 2, "GetRoomInfoRsp{");
      replaced.append('}');
      return replaced.toString();
   }

   /**
    * Decodes the whole array as one message through ADAPTER.
    */
   public static final GetRoomInfoRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Returns DEFAULT_RETCODE (0) when retCode is absent, so only hasRetCode tells a missing code
    * from an explicit 0.
    */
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
    * When roomInfo is absent, builds a new empty RoomInfo on each call, so repeated calls return
    * distinct but equal objects; use hasRoomInfo to detect absence.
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

   /**
    * Returns the stored immutable list itself, falling back to a fresh empty ArrayList only if the
    * field is null.
    */
   public List<GameResult> getResultsList() {
      List<GameResult> current = this.results;
      List<GameResult> result = current;
      if(current == null) {
         result = new ArrayList<>();
      }

      return result;
   }

   public boolean hasResultsList() {
      boolean result;
      if(this.results != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static final class ProtoAdapter_GetRoomInfoRsp extends ProtoAdapter<GetRoomInfoRsp> {
      public ProtoAdapter_GetRoomInfoRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, GetRoomInfoRsp.class);
      }

      @Override
      public int encodedSize(GetRoomInfoRsp value) {
         // Must add up to exactly the bytes encode writes, because Wire uses this size for the
         // length prefix when the message is nested; any field added to encode needs the same term
         // here.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.roomInfo) + GameResult.ADAPTER.asRepeated().encodedSizeWithTag(4, value.results) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetRoomInfoRsp value) throws IOException {
         // Writes the fields in tag order, then the raw unknown-field bytes kept from decoding.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
         RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.roomInfo);
         GameResult.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.results);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetRoomInfoRsp decode(ProtoReader reader) throws IOException {
         GetRoomInfoRsp.Builder builder = new GetRoomInfoRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag returns -1 at the end of this message, where endMessage closes the scope
            // opened by beginMessage before the builder is built.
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
               builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
               break;
            case 4:
               // Each tag-4 record appends one GameResult, so repeated occurrences accumulate in
               // arrival order; tags 1 to 3 overwrite instead, keeping the last value seen.
               builder.results.add(GameResult.ADAPTER.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire encoding and
               // stored, so fields this class does not know survive a decode and re-encode.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetRoomInfoRsp redact(GetRoomInfoRsp value) {
         // Works on a builder copy, leaving the input message untouched; only nested messages are
         // redacted and unknown fields are dropped, while retCode and msg stay as they were.
         GetRoomInfoRsp.Builder builder = value.newBuilder();
         if(builder.roomInfo != null) {
            builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
         }

         Internal.redactElements(builder.results, GameResult.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetRoomInfoRsp, GetRoomInfoRsp.Builder> {
      public String msg;
      public Integer retCode;
      public RoomInfo roomInfo;
      /**
       * Starts empty rather than null, so decode can add to it directly and build always receives
       * a list.
       */
      public List<GameResult> results = Internal.newMutableList();

      /**
       * Appends to the current list.
       */
      public GetRoomInfoRsp.Builder addAllResults(List<GameResult> results) {
         // Rejects null elements, then appends after the existing entries; it never replaces them.
         Internal.checkElementsNotNull(results);
         this.results.addAll(results);
         return this;
      }

      @Override
      public GetRoomInfoRsp build() {
         // Hands the builder's list to the constructor, which copies it, so the builder can still
         // be changed after building.
         return new GetRoomInfoRsp(this.retCode, this.msg, this.roomInfo, this.results, super.buildUnknownFields());
      }

      public GetRoomInfoRsp.Builder setMsg(String msg) {
         this.msg = msg;
         return this;
      }

      public GetRoomInfoRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public GetRoomInfoRsp.Builder setRoomInfo(RoomInfo roomInfo) {
         this.roomInfo = roomInfo;
         return this;
      }
   }
}
