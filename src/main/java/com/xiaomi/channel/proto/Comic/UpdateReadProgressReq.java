/*
 * Holds an immutable Wire protobuf message with a uint64 uuid at tag 1 and a nested ReadProgress
 * message at tag 2, plus any unrecognized fields kept as raw bytes. Instances are made directly or
 * through the mutable Builder, and newBuilder copies every field back into a Builder for edits.
 * The nested adapter does encoding, size calculation, decoding and redaction. equals, hashCode,
 * encodedSize and encode all include the unknown-field bytes, so a decoded message re-encodes with
 * those fields intact.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateReadProgressReq extends Message<UpdateReadProgressReq, UpdateReadProgressReq.Builder> {
   /**
    * One shared adapter, handed to every instance through the Message constructor.
    */
   public static final ProtoAdapter<UpdateReadProgressReq> ADAPTER = new UpdateReadProgressReq.ProtoAdapter_UpdateReadProgressReq();
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uuid;
   @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.Comic.ReadProgress#ADAPTER"
   )
   public final ReadProgress readProgress;

   public UpdateReadProgressReq(Long uuid, ReadProgress readProgress) {
      this(uuid, readProgress, ByteString.EMPTY);
   }

   public UpdateReadProgressReq(Long uuid, ReadProgress readProgress, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.readProgress = readProgress;
   }

   public UpdateReadProgressReq.Builder newBuilder() {
      UpdateReadProgressReq.Builder builder = new UpdateReadProgressReq.Builder();
      builder.uuid = this.uuid;
      builder.readProgress = this.readProgress;
      // Copying the unknown fields means a message rebuilt from this builder keeps them; redact
      // clears them afterwards.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof UpdateReadProgressReq)) {
         return false;
      } else {
         UpdateReadProgressReq req = (UpdateReadProgressReq)other;
         // Unknown fields are compared first, then each field with Internal.equals, which counts
         // two nulls as equal; a message with an explicit uuid of 0 still differs from one whose
         // uuid is null.
         return !this.unknownFields().equals(req.unknownFields())?false:(!Internal.equals(this.uuid, req.uuid)?false:Internal.equals(this.readProgress, req.readProgress));
      }
   }

   public int hashCode() {
      // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
      // hash that really equals 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         int uuidHash;
         if(this.uuid != null) {
            uuidHash = this.uuid.hashCode();
         } else {
            uuidHash = 0;
         }

         int readProgressHash;
         if(this.readProgress != null) {
            readProgressHash = this.readProgress.hashCode();
         } else {
            readProgressHash = 0;
         }

         result = (this.unknownFields().hashCode() * 37 + uuidHash) * 37 + readProgressHash;
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.uuid != null) {
         builder.append(", uuid=").append(this.uuid);
      }

      if(this.readProgress != null) {
         builder.append(", readProgress=").append(this.readProgress);
      }

      // Each present field adds a leading ", " that replace(0, 2, ...) swaps for the class prefix;
      // with both fields null the builder is empty, replace clamps its end to the length, and the
      // result is "UpdateReadProgressReq{}".
      return builder.replace(0, 2, "UpdateReadProgressReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final class Builder extends Message.Builder<UpdateReadProgressReq, UpdateReadProgressReq.Builder> {
      public ReadProgress readProgress;
      public Long uuid;

      public UpdateReadProgressReq build() {
         return new UpdateReadProgressReq(this.uuid, this.readProgress, super.buildUnknownFields());
      }

      public UpdateReadProgressReq.Builder setReadProgress(ReadProgress readProgress) {
         this.readProgress = readProgress;
         return this;
      }

      public UpdateReadProgressReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }
   }

   private static final class ProtoAdapter_UpdateReadProgressReq extends ProtoAdapter<UpdateReadProgressReq> {
      public ProtoAdapter_UpdateReadProgressReq() {
         super(FieldEncoding.LENGTH_DELIMITED, UpdateReadProgressReq.class);
      }

      public int encodedSize(UpdateReadProgressReq req) {
         // Null fields add 0 bytes, so only present ones count; for example uuid 300 costs 3
         // bytes, one tag byte and a two-byte varint.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ReadProgress.ADAPTER.encodedSizeWithTag(2, req.readProgress) + req.unknownFields().size();
      }

      public UpdateReadProgressReq redact(UpdateReadProgressReq req) {
         UpdateReadProgressReq.Builder builder = req.newBuilder();
         // Redaction recurses into the nested message so its redacted fields are stripped too; a
         // null readProgress stays null.
         if(builder.readProgress != null) {
            builder.readProgress = ReadProgress.ADAPTER.redact(builder.readProgress);
         }

         builder.clearUnknownFields();
         return builder.build();
      }

      public void encode(ProtoWriter writer, UpdateReadProgressReq req) throws IOException {
         // Fields go out in tag order, and encodeWithTag skips nulls; the unknown-field bytes are
         // appended last, already encoded.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
         ReadProgress.ADAPTER.encodeWithTag(writer, 2, req.readProgress);
         writer.writeBytes(req.unknownFields());
      }

      public UpdateReadProgressReq decode(ProtoReader reader) throws IOException {
         UpdateReadProgressReq.Builder builder = new UpdateReadProgressReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 once this message's bytes are used up, which ends the loop before
            // endMessage closes the scope opened by beginMessage.
            int tag = reader.nextTag();
            if(tag == -1) {
               break;
            }

            switch(tag) {
            case 1:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // A repeated tag 2 replaces the earlier value rather than merging into it.
               builder.setReadProgress(ReadProgress.ADAPTER.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Tags other than 1 and 2 are read raw in whatever wire encoding they carry and
               // kept, so a later encode writes them back.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }

         reader.endMessage(token);
         return builder.build();
      }
   }
}
