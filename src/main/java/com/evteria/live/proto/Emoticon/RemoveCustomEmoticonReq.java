/*
 * Defines a Wire protobuf message with three fields: a uuid (tag 1, required), a list of emoticon
 * ids (tag 2, repeated) and an optional timestamp (tag 3). Callers fill a Builder, whose build()
 * refuses a missing uuid, and toByteArray encodes the resulting immutable message through the
 * nested Adapter. The Adapter decodes by feeding each tag into a fresh Builder and ending with
 * build(), so encoding and decoding share the same tag numbers and the same required-field check.
 * Tags the Adapter does not recognise are kept as unknown fields and written back out on encode.
 * newBuilder() lets a message be copied and changed.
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
import java.util.List;

public final class RemoveCustomEmoticonReq extends Message<RemoveCustomEmoticonReq, RemoveCustomEmoticonReq.Builder> {
   /**
    * One shared adapter is passed to Message by the constructor, so encoding and decoding of every
    * instance go through the Adapter class below.
    */
   public static final ProtoAdapter<RemoveCustomEmoticonReq> ADAPTER = new RemoveCustomEmoticonReq.Adapter();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UUID = 0L;
   public static final Long DEFAULT_TIMESTAMP = 0L;
   /**
    * Tag 1, an unsigned 64-bit varint on the wire; build() rejects null, and equals and hashCode
    * call methods on it directly on that basis.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   /**
    * Tag 2, written as one unsigned 32-bit field per element; it is empty rather than null when no
    * ids were given through the builder.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
   )
   public final List<Integer> emoticon_id;
   /**
    * Optional tag 3; when null it is skipped by encode, toString and the hash, and it is compared
    * null-safely in equals.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long timestamp;

   public RemoveCustomEmoticonReq(Long uuid, List<Integer> emoticon_id, Long timestamp) {
      this(uuid, emoticon_id, timestamp, ByteString.EMPTY);
   }

   /**
    * Internal.immutableCopyOf stores an unmodifiable copy of the list, so later changes to the
    * caller's list do not reach the message.
    */
   public RemoveCustomEmoticonReq(Long uuid, List<Integer> emoticon_id, Long timestamp, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.emoticon_id = Internal.immutableCopyOf("emoticon_id", emoticon_id);
      this.timestamp = timestamp;
   }

   /**
    * The builder gets its own mutable copy of the id list, so ids appended to the builder leave
    * this message unchanged.
    */
   public RemoveCustomEmoticonReq.Builder newBuilder() {
      RemoveCustomEmoticonReq.Builder builder = new RemoveCustomEmoticonReq.Builder();
      builder.uuid = this.uuid;
      builder.emoticon_id = Internal.copyOf("emoticon_id", this.emoticon_id);
      builder.timestamp = this.timestamp;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof RemoveCustomEmoticonReq)) {
         return false;
      } else {
         RemoveCustomEmoticonReq o = (RemoveCustomEmoticonReq)other;
         // Checks unknown fields first, then uuid, then the id list by value (order and duplicates
         // count), then timestamp null-safely.
         return !this.unknownFields().equals(o.unknownFields())?false:(!this.uuid.equals(o.uuid)?false:(!this.emoticon_id.equals(o.emoticon_id)?false:Internal.equals(this.timestamp, o.timestamp)));
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
      // that really is 0 is therefore recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.uuid.hashCode();
         result = result * 37 + this.emoticon_id.hashCode();
         result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Each part starts with ", ", and replace(0, 2, ...) swaps the first separator for the class
      // name; uuid 7, ids [3, 5] and no timestamp give RemoveCustomEmoticonReq{uuid=7,
      // emoticon_id=[3, 5]}.
      builder.append(", uuid=");
      builder.append(this.uuid);
      if(!this.emoticon_id.isEmpty()) {
         builder.append(", emoticon_id=");
         builder.append(this.emoticon_id);
      }

      if(this.timestamp != null) {
         builder.append(", timestamp=");
         builder.append(this.timestamp);
      }

      return builder.replace(0, 2, "RemoveCustomEmoticonReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class Adapter extends ProtoAdapter<RemoveCustomEmoticonReq> {
      public Adapter() {
         super(FieldEncoding.LENGTH_DELIMITED, RemoveCustomEmoticonReq.class);
      }

      public int encodedSize(RemoveCustomEmoticonReq value) {
         // Must match what encode writes: the three tagged fields plus the raw unknown bytes,
         // where a null timestamp or an empty list adds nothing and each id adds its own tag and
         // varint.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.emoticon_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, RemoveCustomEmoticonReq value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
         ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.emoticon_id);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
         writer.writeBytes(value.unknownFields());
      }

      public RemoveCustomEmoticonReq decode(ProtoReader reader) throws IOException {
         RemoveCustomEmoticonReq.Builder builder = new RemoveCustomEmoticonReq.Builder();
         // The token from beginMessage must be handed back to endMessage once nextTag reports -1
         // for the end of this message.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // build() throws here if no tag 1 was read, so bytes lacking a uuid fail to decode.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag 1 overwrites the earlier value, so the last one read wins.
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // Each tag 2 read appends one id, so repeated ids are kept in the order they
               // arrive.
               builder.emoticon_id.add(ProtoAdapter.UINT32.decode(reader));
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
       * Only unknown fields are dropped; uuid, ids and timestamp are kept unchanged.
       */
      public RemoveCustomEmoticonReq redact(RemoveCustomEmoticonReq value) {
         RemoveCustomEmoticonReq.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<RemoveCustomEmoticonReq, RemoveCustomEmoticonReq.Builder> {
      public Long uuid;
      public List<Integer> emoticon_id;
      public Long timestamp;

      public Builder() {
         // The list starts empty and mutable, so decode and addAllEmoticonId can append without a
         // null check.
         this.emoticon_id = Internal.newMutableList();
      }

      public RemoveCustomEmoticonReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      /**
       * This appends the caller's elements to the builder's list. Any null element is rejected
       * first.
       */
      public RemoveCustomEmoticonReq.Builder addAllEmoticonId(List<Integer> emoticonId) {
         Internal.checkElementsNotNull(emoticonId);
         this.emoticon_id.addAll(emoticonId);
         return this;
      }

      public RemoveCustomEmoticonReq.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public RemoveCustomEmoticonReq build() {
         // Only uuid is checked; an empty id list and a null timestamp both pass.
         if(this.uuid == null) {
            throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
         } else {
            return new RemoveCustomEmoticonReq(this.uuid, this.emoticon_id, this.timestamp, this.buildUnknownFields());
         }
      }
   }
}
