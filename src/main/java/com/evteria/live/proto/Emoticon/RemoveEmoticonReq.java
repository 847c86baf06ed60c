/*
 * Defines a Wire protobuf request that names one emoticon by id (tag 2) for a uuid (tag 1), with
 * an optional timestamp (tag 3). Both uuid and emoticonId are required: build() throws when either
 * is null. The Adapter's decode ends with build(), so bytes missing either tag fail to decode.
 * toByteArray encodes through the same Adapter, writing the fields in tag order followed by any
 * unknown fields kept from decoding.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RemoveEmoticonReq extends Message<RemoveEmoticonReq, RemoveEmoticonReq.Builder> {
   /**
    * One shared adapter is passed to Message by the constructor and used by toByteArray.
    */
   public static final ProtoAdapter<RemoveEmoticonReq> ADAPTER = new RemoveEmoticonReq.Adapter();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UUID = 0L;
   public static final Integer DEFAULT_EMOTICONID = 0;
   public static final Long DEFAULT_TIMESTAMP = 0L;
   /**
    * Tag 1, an unsigned 64-bit varint; build() rejects null, and equals and hashCode call methods
    * on it directly.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   /**
    * Tag 2, a single unsigned 32-bit id; like uuid, build() rejects null, and equals and hashCode
    * call methods on it directly.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer emoticonId;
   /**
    * Optional tag 3; when null it is skipped by encode, toString and the hash.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long timestamp;

   public RemoveEmoticonReq(Long uuid, Integer emoticonId, Long timestamp) {
      this(uuid, emoticonId, timestamp, ByteString.EMPTY);
   }

   /**
    * The constructors do not check anything; the two required fields are enforced only in
    * Builder.build().
    */
   public RemoveEmoticonReq(Long uuid, Integer emoticonId, Long timestamp, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.emoticonId = emoticonId;
      this.timestamp = timestamp;
   }

   /**
    * The copied values are immutable boxes, so changing the builder leaves this message as it is.
    */
   public RemoveEmoticonReq.Builder newBuilder() {
      RemoveEmoticonReq.Builder builder = new RemoveEmoticonReq.Builder();
      builder.uuid = this.uuid;
      builder.emoticonId = this.emoticonId;
      builder.timestamp = this.timestamp;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof RemoveEmoticonReq)) {
         return false;
      } else {
         RemoveEmoticonReq o = (RemoveEmoticonReq)other;
         // Checks unknown fields first, then uuid and emoticonId by value, then timestamp
         // null-safely.
         return !this.unknownFields().equals(o.unknownFields())?false:(!this.uuid.equals(o.uuid)?false:(!this.emoticonId.equals(o.emoticonId)?false:Internal.equals(this.timestamp, o.timestamp)));
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
      // hash that really is 0 is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.uuid.hashCode();
         result = result * 37 + this.emoticonId.hashCode();
         result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The leading ", " is later replaced by the class name; uuid 7, emoticonId 3 and no
      // timestamp give RemoveEmoticonReq{uuid=7, emoticonId=3}.
      builder.append(", uuid=");
      builder.append(this.uuid);
      builder.append(", emoticonId=");
      builder.append(this.emoticonId);
      if(this.timestamp != null) {
         builder.append(", timestamp=");
         builder.append(this.timestamp);
      }

      return builder.replace(0, 2, "RemoveEmoticonReq{").append('}').toString();
   }

   /**
    * Builds the byte array in one step from encodedSize and encode below.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class Adapter extends ProtoAdapter<RemoveEmoticonReq> {
      public Adapter() {
         super(FieldEncoding.LENGTH_DELIMITED, RemoveEmoticonReq.class);
      }

      public int encodedSize(RemoveEmoticonReq value) {
         // Must match what encode writes: the three tagged fields plus the raw unknown bytes,
         // where a null timestamp adds nothing.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.emoticonId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, RemoveEmoticonReq value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.emoticonId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
         writer.writeBytes(value.unknownFields());
      }

      public RemoveEmoticonReq decode(ProtoReader reader) throws IOException {
         RemoveEmoticonReq.Builder builder = new RemoveEmoticonReq.Builder();
         // The token from beginMessage must be returned to endMessage when nextTag reports -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // build() throws here if tag 1 or tag 2 never appeared in the input.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // Repeated tags overwrite earlier values here and in the cases below, so the last
               // one read wins.
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setEmoticonId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire type and stored, so
               // encoding the result writes it back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * Only unknown fields are dropped; uuid, emoticonId and timestamp are kept unchanged.
       */
      public RemoveEmoticonReq redact(RemoveEmoticonReq value) {
         RemoveEmoticonReq.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<RemoveEmoticonReq, RemoveEmoticonReq.Builder> {
      public Long uuid;
      public Integer emoticonId;
      public Long timestamp;

      public RemoveEmoticonReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public RemoveEmoticonReq.Builder setEmoticonId(Integer emoticonId) {
         this.emoticonId = emoticonId;
         return this;
      }

      public RemoveEmoticonReq.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public RemoveEmoticonReq build() {
         // Both required fields must be set; otherwise the thrown error names whichever of uuid
         // and emoticonId is null.
         if(this.uuid != null && this.emoticonId != null) {
            return new RemoveEmoticonReq(this.uuid, this.emoticonId, this.timestamp, this.buildUnknownFields());
         } else {
            throw Internal.missingRequiredFields(this.uuid, "uuid", this.emoticonId, "emoticonId");
         }
      }
   }
}
