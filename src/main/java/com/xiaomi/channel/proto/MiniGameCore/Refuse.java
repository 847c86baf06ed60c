/*
 * Holds a protobuf message with a game id, a uuid and an optional nested RoomInfo, and converts it
 * to and from bytes with the Wire library. Instances are immutable. To change one, call
 * newBuilder(), which copies every field and the unknown bytes into a mutable Builder; its build()
 * then makes a new Refuse. The private adapter is the only path to and from bytes: decode fills a
 * Builder tag by tag, encode writes tags 1 to 3 and then the kept unknown bytes, and encodedSize
 * must add up the same parts. Any field may be null after build(), so callers use the has-methods
 * and getters to tell set from absent.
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

public final class Refuse extends Message<Refuse, Refuse.Builder> {
   /**
    * The single adapter that every instance passes to the Message superclass; toByteArray and
    * parseFrom both go through it.
    */
   public static final ProtoAdapter<Refuse> ADAPTER = new Refuse.ProtoAdapter_Refuse();
   private static final long serialVersionUID = 0L;
   /**
    * Fallbacks that getGameId and getUuid return when the field is null.
    */
   public static final Integer DEFAULT_GAMEID = Integer.valueOf(0);
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   /**
    * Written as an unsigned varint but held in a signed Integer, so a wire value of 3000000000
    * reads back as -1294967296. Builder.build() accepts this field as null despite the REQUIRED
    * label.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer gameId;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER"
   )
   public final RoomInfo roomInfo;

   public Refuse(Integer gameId, Long uuid, RoomInfo roomInfo) {
      this(gameId, uuid, roomInfo, ByteString.EMPTY);
   }

   /**
    * unknownFields holds the bytes of tags this class does not know, so they survive a decode and
    * re-encode.
    */
   public Refuse(Integer gameId, Long uuid, RoomInfo roomInfo, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.gameId = gameId;
      this.uuid = uuid;
      this.roomInfo = roomInfo;
   }

   @Override
   public Refuse.Builder newBuilder() {
      Refuse.Builder builder = new Refuse.Builder();
      builder.gameId = this.gameId;
      builder.uuid = this.uuid;
      builder.roomInfo = this.roomInfo;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof Refuse)) {
         return false;
      } else {
         Refuse that = (Refuse)other;
         // gameId, uuid and roomInfo may each be null and are compared null-safely.
         if(!this.unknownFields().equals(that.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.gameId, that.gameId) || !com.squareup.wire.internal.Internal.equals(this.uuid, that.uuid) || !com.squareup.wire.internal.Internal.equals(this.roomInfo, that.roomInfo)) {
            result = false;
         }

         return result;
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
      // message whose hash works out to 0 is recomputed on every call.
      int cached = this.hashCode;
      int result = cached;
      if(cached == 0) {
         int unknownHash = this.unknownFields().hashCode();
         // A null gameId or uuid hashes as 0.
         int gameIdHash = this.gameId != null ? this.gameId.hashCode() : 0;
         int uuidHash = this.uuid != null ? this.uuid.hashCode() : 0;
         int roomInfoHash;
         if(this.roomInfo != null) {
            roomInfoHash = this.roomInfo.hashCode();
         } else {
            roomInfoHash = 0;
         }

         // With unknown-field hash u, gameId 5, uuid 7 and no roomInfo, this gives ((u*37 + 5)*37
         // + 7)*37 + 0, with int overflow wrapping silently.
         result = roomInfoHash + ((unknownHash * 37 + gameIdHash) * 37 + uuidHash) * 37;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Each part starts with ", " and the final replace swaps the first two characters for
      // "Refuse{". gameId is always appended, even as "null", so that prefix always exists. For
      // example, gameId 5 and uuid 7 give Refuse{gameId=5, uuid=7}.
      builder.append(", gameId=");
      builder.append(this.gameId);
      builder.append(", uuid=");
      builder.append(this.uuid);
      if(this.roomInfo != null) {
         builder.append(", roomInfo=");
         builder.append(this.roomInfo);
      }

      return builder.replace(0, 2, "Refuse{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Never returns null, unlike reading the public field directly.
    */
   public Integer getGameId() {
      Integer result;
      if(this.gameId == null) {
         result = DEFAULT_GAMEID;
      } else {
         result = this.gameId;
      }

      return result;
   }

   public Long getUuid() {
      Long result;
      if(this.uuid == null) {
         result = DEFAULT_UUID;
      } else {
         result = this.uuid;
      }

      return result;
   }

   public RoomInfo getRoomInfo() {
      RoomInfo result;
      if(this.roomInfo == null) {
         // When absent, a new empty RoomInfo is built on every call, so repeated calls return
         // equal but distinct objects whose getters all give their defaults.
         result = (new RoomInfo.Builder()).build();
      } else {
         result = this.roomInfo;
      }

      return result;
   }

   /**
    * True when the field was decoded or set, even if its value equals the default 0.
    */
   public boolean hasGameId() {
      boolean result;
      if(this.gameId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasUuid() {
      boolean result;
      if(this.uuid != null) {
         result = true;
      } else {
         result = false;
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
    * Throws IOException on malformed bytes. Missing tags do not fail; they just leave fields null.
    */
   public static final Refuse parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public static final class Builder extends Message.Builder<Refuse, Refuse.Builder> {
      public Integer gameId;
      public RoomInfo roomInfo;
      public Long uuid;

      public Refuse.Builder setGameId(Integer gameId) {
         this.gameId = gameId;
         return this;
      }

      public Refuse.Builder setRoomInfo(RoomInfo roomInfo) {
         this.roomInfo = roomInfo;
         return this;
      }

      public Refuse.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      @Override
      public Refuse build() {
         // Passes the fields through unchecked, so any of them may be null in the result.
         return new Refuse(this.gameId, this.uuid, this.roomInfo, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_Refuse extends ProtoAdapter<Refuse> {
      public ProtoAdapter_Refuse() {
         super(FieldEncoding.LENGTH_DELIMITED, Refuse.class);
      }

      @Override
      public Refuse decode(ProtoReader reader) throws IOException {
         Refuse.Builder builder = new Refuse.Builder();
         // The token from beginMessage must be handed back to endMessage once nextTag returns -1,
         // which marks the end of this message's bytes.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // A tag seen twice overwrites the earlier value; this includes the nested roomInfo,
            // which is replaced rather than merged.
            switch(tag) {
            case 1:
               builder.setGameId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
               break;
            default:
               // Unrecognized tags are read by their wire type and kept as unknown fields instead
               // of being dropped.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, Refuse value) throws IOException {
         // Null fields write nothing, so absent fields are left out; the unknown bytes go after
         // the known tags.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.gameId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
         RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.roomInfo);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public int encodedSize(Refuse value) {
         // Must match encode part for part, since the length written before a nested Refuse comes
         // from this size.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.gameId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid) + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.roomInfo) + value.unknownFields().size();
      }

      @Override
      public Refuse redact(Refuse value) {
         // Redacts the nested RoomInfo through its own adapter and drops unknown bytes; gameId and
         // uuid are kept unchanged.
         Refuse.Builder builder = value.newBuilder();
         if(builder.roomInfo != null) {
            builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
