/*
 * Describes a room as a protobuf message: a string room id, two unsigned status numbers and an
 * unsigned 64-bit creation value, read and written with Wire. Every field may be null. build()
 * sets whatever the Builder holds, equals and hashCode treat null as a value, and each getter
 * falls back to a default while its has-method reports presence. Refuse nests this type as tag 3
 * and goes through ADAPTER here to decode, encode and redact it. Redaction keeps all four fields
 * and drops only unknown bytes. Unknown tags read during decode are stored and written back after
 * the known fields.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RoomInfo extends Message<RoomInfo, RoomInfo.Builder> {
   public static final ProtoAdapter<RoomInfo> ADAPTER = new RoomInfo.ProtoAdapter_RoomInfo();
   private static final long serialVersionUID = 0L;
   /**
    * Fallbacks that getMainStatus, getSubStatus and getCreateTime return when their field is null.
    */
   public static final Integer DEFAULT_MAINSTATUS = Integer.valueOf(0);
   public static final Integer DEFAULT_SUBSTATUS = Integer.valueOf(0);
   public static final Long DEFAULT_CREATETIME = Long.valueOf(0L);
   public static final String DEFAULT_ROOMID = "";
   /**
    * Marked REQUIRED, but build() does not enforce it. Bytes without tag 1 decode to a null
    * roomId, and getRoomId then falls back.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String roomId;
   /**
    * UINT32 values are held in a signed Integer, so wire values from 2147483648 up read back
    * negative; for example, 4294967295 becomes -1. The same holds for subStatus.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer mainStatus;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer subStatus;
   /**
    * UINT64 held in a signed Long, so wire values at or above 2^63 read back negative.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long createTime;

   public RoomInfo(String roomId, Integer mainStatus, Integer subStatus, Long createTime) {
      this(roomId, mainStatus, subStatus, createTime, ByteString.EMPTY);
   }

   public RoomInfo(String roomId, Integer mainStatus, Integer subStatus, Long createTime, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.roomId = roomId;
      this.mainStatus = mainStatus;
      this.subStatus = subStatus;
      this.createTime = createTime;
   }

   @Override
   public RoomInfo.Builder newBuilder() {
      RoomInfo.Builder builder = new RoomInfo.Builder();
      builder.roomId = this.roomId;
      builder.mainStatus = this.mainStatus;
      builder.subStatus = this.subStatus;
      builder.createTime = this.createTime;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof RoomInfo)) {
         return false;
      } else {
         RoomInfo that = (RoomInfo)other;
         // roomId is compared null-safely, since a RoomInfo such as the empty default from
         // Refuse.getRoomInfo() has none.
         if(!this.unknownFields().equals(that.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.roomId, that.roomId) || !com.squareup.wire.internal.Internal.equals(this.mainStatus, that.mainStatus) || !com.squareup.wire.internal.Internal.equals(this.subStatus, that.subStatus) || !com.squareup.wire.internal.Internal.equals(this.createTime, that.createTime)) {
            result = false;
         }

         return result;
      }
   }

   @Override
   public int hashCode() {
      int cached = this.hashCode;
      int result = cached;
      if(cached == 0) {
         int unknownHash = this.unknownFields().hashCode();
         // An absent roomId, like the optional fields below, counts as 0.
         int roomIdHash = this.roomId != null ? this.roomId.hashCode() : 0;
         int mainStatusHash;
         if(this.mainStatus != null) {
            mainStatusHash = this.mainStatus.hashCode();
         } else {
            mainStatusHash = 0;
         }

         int subStatusHash;
         if(this.subStatus != null) {
            subStatusHash = this.subStatus.hashCode();
         } else {
            subStatusHash = 0;
         }

         int createTimeHash;
         if(this.createTime != null) {
            createTimeHash = this.createTime.hashCode();
         } else {
            createTimeHash = 0;
         }

         // With unknown-field hash u, no roomId, mainStatus 1, subStatus 2 and createTime 3
         // (Long.hashCode of 3 is 3), this gives (((u*37 + 0)*37 + 1)*37 + 2)*37 + 3. Overflow
         // wraps, and the result is cached with 0 meaning not computed.
         result = (((unknownHash * 37 + roomIdHash) * 37 + mainStatusHash) * 37 + subStatusHash) * 37 + createTimeHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // roomId is always appended, even as "null", so the leading ", " is always there for the
      // final replace. For example, roomId "a" with mainStatus 2 gives RoomInfo{roomId=a,
      // mainStatus=2}.
      builder.append(", roomId=");
      builder.append(this.roomId);
      if(this.mainStatus != null) {
         builder.append(", mainStatus=");
         builder.append(this.mainStatus);
      }

      if(this.subStatus != null) {
         builder.append(", subStatus=");
         builder.append(this.subStatus);
      }

      if(this.createTime != null) {
         builder.append(", createTime=");
         builder.append(this.createTime);
      }

      return builder.replace(0, 2, "RoomInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Throws IOException on malformed bytes; missing tags leave their fields null instead of
    * failing.
    */
   public static final RoomInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Never returns null; hasRoomId is the way to tell an absent id from one that was set.
    */
   public String getRoomId() {
      String result;
      if(this.roomId == null) {
         result = "";
      } else {
         result = this.roomId;
      }

      return result;
   }

   public Integer getMainStatus() {
      Integer result;
      if(this.mainStatus == null) {
         result = DEFAULT_MAINSTATUS;
      } else {
         result = this.mainStatus;
      }

      return result;
   }

   public Integer getSubStatus() {
      Integer result;
      if(this.subStatus == null) {
         result = DEFAULT_SUBSTATUS;
      } else {
         result = this.subStatus;
      }

      return result;
   }

   public Long getCreateTime() {
      Long result;
      if(this.createTime == null) {
         result = DEFAULT_CREATETIME;
      } else {
         result = this.createTime;
      }

      return result;
   }

   /**
    * Each has-method returns true for any decoded or set value, including 0.
    */
   public boolean hasRoomId() {
      boolean result;
      if(this.roomId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasMainStatus() {
      boolean result;
      if(this.mainStatus != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasSubStatus() {
      boolean result;
      if(this.subStatus != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasCreateTime() {
      boolean result;
      if(this.createTime != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Fields can be set directly or through the chaining setters. build() can be called repeatedly,
    * and each call makes a separate RoomInfo from the current values.
    */
   public static final class Builder extends Message.Builder<RoomInfo, RoomInfo.Builder> {
      public Long createTime;
      public Integer mainStatus;
      public String roomId;
      public Integer subStatus;

      public RoomInfo.Builder setCreateTime(Long createTime) {
         this.createTime = createTime;
         return this;
      }

      public RoomInfo.Builder setMainStatus(Integer mainStatus) {
         this.mainStatus = mainStatus;
         return this;
      }

      public RoomInfo.Builder setRoomId(String roomId) {
         this.roomId = roomId;
         return this;
      }

      public RoomInfo.Builder setSubStatus(Integer subStatus) {
         this.subStatus = subStatus;
         return this;
      }

      @Override
      public RoomInfo build() {
         return new RoomInfo(this.roomId, this.mainStatus, this.subStatus, this.createTime, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_RoomInfo extends ProtoAdapter<RoomInfo> {
      public ProtoAdapter_RoomInfo() {
         super(FieldEncoding.LENGTH_DELIMITED, RoomInfo.class);
      }

      @Override
      public RoomInfo decode(ProtoReader reader) throws IOException {
         RoomInfo.Builder builder = new RoomInfo.Builder();
         // The token must be returned to endMessage once nextTag reports -1, which ends this
         // message's bytes.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setRoomId(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               // Tags 2 and 3 use the same UINT32 adapter, so only the tag number decides which
               // status is set; a repeated tag overwrites.
               builder.setMainStatus(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setSubStatus(ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // Unknown tags are read by wire type and kept so they can be written back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, RoomInfo value) throws IOException {
         // Writes tags 1 to 4 in order, skipping null fields, then the kept unknown bytes.
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mainStatus);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.subStatus);
         ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.createTime);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public int encodedSize(RoomInfo value) {
         // Must equal what encode writes, because when Refuse encodes a nested RoomInfo its length
         // prefix comes from this size.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mainStatus) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.subStatus) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.createTime) + value.unknownFields().size();
      }

      @Override
      public RoomInfo redact(RoomInfo value) {
         // Keeps every field and drops only the unknown bytes; Refuse's redact calls this for its
         // nested roomInfo.
         RoomInfo.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
