/*
 * Encodes a request message holding a required uint64 uuid at tag 1, a repeated list of uint32
 * emoticon ids at tag 2 and an optional uint64 timestamp at tag 3, with unrecognized fields
 * preserved as raw bytes. Callers fill a Builder and call build, which refuses a missing uuid.
 * toByteArray then runs the private adapter, which writes the three fields in tag order followed
 * by the unknown bytes. The adapter's decode reads tags back into a Builder and also ends in
 * build, so input lacking tag 1 fails to decode. Because build guarantees a uuid, equals and
 * hashCode use it without null checks.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class MoveCustomEmoticonToFrontReq extends Message<MoveCustomEmoticonToFrontReq, MoveCustomEmoticonToFrontReq.Builder> {
   public static final ProtoAdapter<MoveCustomEmoticonToFrontReq> ADAPTER = new MoveCustomEmoticonToFrontReq.MoveCustomEmoticonToFrontReqAdapter();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
   /**
    * uint64 is held in a signed Long, so wire values of 2^63 and above read as negative numbers.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
   )
   public final List<Integer> emoticon_id;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long timestamp;

   public MoveCustomEmoticonToFrontReq(Long uuid, List<Integer> emoticonId, Long timestamp) {
      this(uuid, emoticonId, timestamp, ByteString.EMPTY);
   }

   public MoveCustomEmoticonToFrontReq(Long uuid, List<Integer> emoticonId, Long timestamp, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      // The list is frozen into an unmodifiable copy owned by the message, so later edits on a
      // builder's list do not show through.
      this.emoticon_id = com.squareup.wire.internal.Internal.immutableCopyOf("emoticon_id", emoticonId);
      this.timestamp = timestamp;
   }

   @Override
   public MoveCustomEmoticonToFrontReq.Builder newBuilder() {
      MoveCustomEmoticonToFrontReq.Builder builder = new MoveCustomEmoticonToFrontReq.Builder();
      builder.uuid = this.uuid;
      builder.emoticon_id = com.squareup.wire.internal.Internal.copyOf("emoticon_id", this.emoticon_id);
      builder.timestamp = this.timestamp;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof MoveCustomEmoticonToFrontReq)) {
         return false;
      } else {
         MoveCustomEmoticonToFrontReq o = (MoveCustomEmoticonToFrontReq)other;
         // Fields are checked in the order unknown bytes, uuid, ids, then timestamp. uuid is
         // compared directly because build never lets it be null, while the optional timestamp
         // uses the null-safe helper.
         return !this.unknownFields().equals(o.unknownFields())?false:(!this.uuid.equals(o.uuid)?false:(!this.emoticon_id.equals(o.emoticon_id)?false:com.squareup.wire.internal.Internal.equals(this.timestamp, o.timestamp)));
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited field, where 0 means not yet computed. For example, an
      // unknown-fields hash h, uuid 3, no ids and no timestamp give ((h*37+3)*37+1)*37+0.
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

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // uuid is always printed, while the id list and timestamp appear only when non-empty or set.
      // replace swaps the leading separator for the class prefix, giving for example
      // MoveCustomEmoticonToFrontReq{uuid=3, timestamp=9}.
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

      return builder.replace(0, 2, "MoveCustomEmoticonToFrontReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class MoveCustomEmoticonToFrontReqAdapter extends ProtoAdapter<MoveCustomEmoticonToFrontReq> {
      public MoveCustomEmoticonToFrontReqAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MoveCustomEmoticonToFrontReq.class);
      }

      @Override
      public int encodedSize(MoveCustomEmoticonToFrontReq value) {
         // This has to equal what encode writes, because the writer uses it as the length prefix
         // when this message is nested. A null timestamp and an empty id list each add 0.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.emoticon_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MoveCustomEmoticonToFrontReq value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
         // asRepeated writes one tag-2 key and varint per id rather than a single packed block, so
         // ids [4, 9] become two tag-2 entries in list order.
         ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.emoticon_id);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public MoveCustomEmoticonToFrontReq decode(ProtoReader reader) throws IOException {
         MoveCustomEmoticonToFrontReq.Builder builder = new MoveCustomEmoticonToFrontReq.Builder();

         long token;
         int key;
         // beginMessage limits reading to this message and nextTag gives -1 at its end. endMessage
         // with the same token must then close it.
         for(token = reader.beginMessage(); (key = reader.nextTag()) != -1; ) {
            switch(key) {
            case 1:
               // A duplicated scalar tag overwrites the earlier value, so the last uuid or
               // timestamp read wins.
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // Each tag-2 occurrence decodes a single varint and appends it, preserving order
               // and duplicates.
               builder.emoticon_id.add(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(key, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }

         reader.endMessage(token);
         // This throws when no tag-1 uuid was read, because build checks for it.
         return builder.build();
      }

      @Override
      public MoveCustomEmoticonToFrontReq redact(MoveCustomEmoticonToFrontReq value) {
         MoveCustomEmoticonToFrontReq.Builder builder = value.newBuilder();
         // No field is marked for redaction, so only the unknown fields are removed, and uuid, ids
         // and timestamp pass through unchanged.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<MoveCustomEmoticonToFrontReq, MoveCustomEmoticonToFrontReq.Builder> {
      public Long uuid;
      public List<Integer> emoticon_id = com.squareup.wire.internal.Internal.newMutableList();
      public Long timestamp;

      public Builder() {
      }

      public MoveCustomEmoticonToFrontReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public MoveCustomEmoticonToFrontReq.Builder addAllEmoticonId(List<Integer> emoticonId) {
         com.squareup.wire.internal.Internal.checkElementsNotNull(emoticonId);
         // Appends the caller's elements after rejecting null elements; build makes the
         // immutable copy.
         this.emoticon_id.addAll(emoticonId);
         return this;
      }

      public MoveCustomEmoticonToFrontReq.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      @Override
      public MoveCustomEmoticonToFrontReq build() {
         if(this.uuid == null) {
            // The exception names uuid as absent and is thrown before any message object is
            // created.
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
         } else {
            return new MoveCustomEmoticonToFrontReq(this.uuid, this.emoticon_id, this.timestamp, super.buildUnknownFields());
         }
      }
   }
}
