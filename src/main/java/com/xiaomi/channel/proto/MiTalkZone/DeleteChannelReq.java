/*
 * Holds an immutable request with a uint64 uuid, a uint32 zoneId and a uint32 channelId, and
 * converts it to and from protobuf bytes with the Wire library. Callers fill a Builder and call
 * build(), or use a constructor, and toByteArray() encodes through the nested adapter published as
 * ADAPTER. Decoding reads tags into a Builder until the message ends; absent fields stay null, and
 * unrecognised tags are kept as raw unknown fields that encoding writes back after the known ones.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DeleteChannelReq extends Message<DeleteChannelReq, DeleteChannelReq.Builder> {
   public static final ProtoAdapter<DeleteChannelReq> ADAPTER = new DeleteChannelReq.ProtoAdapter_DeleteChannelReq();
   /**
    * These defaults are never applied by this class; an absent field stays null.
    */
   public static final Long DEFAULT_UUID = 0L;
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_ZONEID = 0;
   public static final Integer DEFAULT_CHANNELID = 0;
   /**
    * UINT64 is held in a signed Long, so an unsigned value above Long.MAX_VALUE reads as negative;
    * the UINT32 fields below behave the same way with Integer.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uuid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer zoneId;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer channelId;

   public DeleteChannelReq(Long uuid, Integer zoneId, Integer channelId) {
      this(uuid, zoneId, channelId, ByteString.EMPTY);
   }

   /**
    * unknownFields carries raw bytes of tags not modelled here, so a decoded request re-encodes
    * with them intact.
    */
   public DeleteChannelReq(Long uuid, Integer zoneId, Integer channelId, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.zoneId = zoneId;
      this.channelId = channelId;
   }

   /**
    * Copies the known and unknown fields, so building the untouched builder gives an equal
    * request.
    */
   public DeleteChannelReq.Builder newBuilder() {
      DeleteChannelReq.Builder builder = new DeleteChannelReq.Builder();
      builder.uuid = this.uuid;
      builder.zoneId = this.zoneId;
      builder.channelId = this.channelId;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof DeleteChannelReq)) {
         return false;
      } else {
         DeleteChannelReq req = (DeleteChannelReq)other;
         // Unknown fields are compared first, then uuid, zoneId and channelId, each with
         // Internal.equals, which treats two nulls as equal.
         return !this.unknownFields().equals(req.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid)?false:(!com.squareup.wire.internal.Internal.equals(this.zoneId, req.zoneId)?false:com.squareup.wire.internal.Internal.equals(this.channelId, req.channelId)));
      }
   }

   public int hashCode() {
      // Cached in the inherited hashCode field with 0 meaning not yet computed; a true hash of 0
      // is recomputed each call.
      int hash = this.hashCode;
      if(hash == 0) {
         int channelIdHash = 0;
         int zoneIdHash;
         if(this.uuid != null) {
            hash = this.uuid.hashCode();
         } else {
            hash = 0;
         }

         if(this.zoneId != null) {
            zoneIdHash = this.zoneId.hashCode();
         } else {
            zoneIdHash = 0;
         }

         if(this.channelId != null) {
            channelIdHash = this.channelId.hashCode();
         }

         // Folds unknownFields, uuid, zoneId and channelId with multiplier 37, null counting as 0;
         // e.g. unknown hash U, uuid null, zoneId 2, channelId 9 give ((U*37+0)*37+2)*37+9,
         // wrapping on overflow.
         hash = ((this.unknownFields().hashCode() * 37 + hash) * 37 + zoneIdHash) * 37 + channelIdHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.uuid != null) {
         builder.append(", uuid=");
         builder.append(this.uuid);
      }

      if(this.zoneId != null) {
         builder.append(", zoneId=");
         builder.append(this.zoneId);
      }

      if(this.channelId != null) {
         builder.append(", channelId=");
         builder.append(this.channelId);
      }

      // Replaces the leading ", " with the header, so zoneId=2 and channelId=9 give
      // "DeleteChannelReq{zoneId=2, channelId=9}"; with nothing set the end index is clamped and
      // the result is "DeleteChannelReq{}".
      builder.replace(0, 2, "DeleteChannelReq{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Setters return this for chaining; build() checks nothing, so any field may still be null.
    */
   public static final class Builder extends Message.Builder<DeleteChannelReq, DeleteChannelReq.Builder> {
      public Integer channelId;
      public Long uuid;
      public Integer zoneId;

      public DeleteChannelReq build() {
         return new DeleteChannelReq(this.uuid, this.zoneId, this.channelId, this.buildUnknownFields());
      }

      public DeleteChannelReq.Builder setChannelId(Integer channelId) {
         this.channelId = channelId;
         return this;
      }

      public DeleteChannelReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public DeleteChannelReq.Builder setZoneId(Integer zoneId) {
         this.zoneId = zoneId;
         return this;
      }
   }

   private static final class ProtoAdapter_DeleteChannelReq extends ProtoAdapter<DeleteChannelReq> {
      public ProtoAdapter_DeleteChannelReq() {
         super(FieldEncoding.LENGTH_DELIMITED, DeleteChannelReq.class);
      }

      public DeleteChannelReq decode(ProtoReader reader) throws IOException {
         DeleteChannelReq.Builder builder = new DeleteChannelReq.Builder();
         // The token from beginMessage must be handed to endMessage when nextTag returns -1 at the
         // end of this message.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
               break;
            // Tags other than 1 to 3 are read with the raw adapter for their wire type and kept as
            // unknown fields.
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * encodeWithTag skips null values, so only set fields reach the wire, followed by the
       * preserved unknown bytes.
       */
      public void encode(ProtoWriter writer, DeleteChannelReq req) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.zoneId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, req.channelId);
         writer.writeBytes(req.unknownFields());
      }

      public int encodedSize(DeleteChannelReq req) {
         // Must equal the byte count encode writes: 0 for each null field, plus the raw length of
         // the unknown fields.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.zoneId) + ProtoAdapter.UINT32.encodedSizeWithTag(3, req.channelId) + req.unknownFields().size();
      }

      /**
       * Only the unknown fields are stripped; uuid, zoneId and channelId are kept as they are.
       */
      public DeleteChannelReq redact(DeleteChannelReq req) {
         DeleteChannelReq.Builder builder = req.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
