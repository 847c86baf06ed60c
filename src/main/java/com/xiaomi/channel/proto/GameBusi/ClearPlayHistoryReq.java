/*
 * Holds one required 64-bit unsigned uuid for a request and converts it to and from protobuf bytes
 * with Wire. Builder refuses to build without a uuid. The nested adapter writes tag 1 and then any
 * unknown fields. When reading, it routes tag 1 into a Builder and keeps every other tag as an
 * unknown field, so unfamiliar data survives a decode and re-encode. toByteArray serialises
 * through the shared ADAPTER.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ClearPlayHistoryReq extends Message<ClearPlayHistoryReq, ClearPlayHistoryReq.Builder> {
   public static final ProtoAdapter<ClearPlayHistoryReq> ADAPTER = new ClearPlayHistoryReq.ProtoAdapter_ClearPlayHistoryReq();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;

   /**
    * Starts with no unknown fields, so a message made here encodes to the tag-1 field alone.
    */
   public ClearPlayHistoryReq(Long uuid) {
      this(uuid, ByteString.EMPTY);
   }

   public ClearPlayHistoryReq(Long uuid, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
   }

   @Override
   public ClearPlayHistoryReq.Builder newBuilder() {
      ClearPlayHistoryReq.Builder builder = new ClearPlayHistoryReq.Builder();
      builder.uuid = this.uuid;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ClearPlayHistoryReq)) {
         return false;
      } else {
         ClearPlayHistoryReq req = (ClearPlayHistoryReq)other;
         // Equal only when both the unknown fields and uuid match; uuid is dereferenced directly,
         // relying on the non-null uuid that build() enforces.
         return !this.unknownFields().equals(req.unknownFields())?false:this.uuid.equals(req.uuid);
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
      // hash that really comes out as 0 is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode() * 37 + this.uuid.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", uuid=");
      builder.append(this.uuid);
      // The leading ", " is replaced by the class prefix; uuid 42 gives
      // ClearPlayHistoryReq{uuid=42}.
      builder.replace(0, 2, "ClearPlayHistoryReq{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ProtoAdapter_ClearPlayHistoryReq extends ProtoAdapter<ClearPlayHistoryReq> {
      public ProtoAdapter_ClearPlayHistoryReq() {
         super(FieldEncoding.LENGTH_DELIMITED, ClearPlayHistoryReq.class);
      }

      @Override
      public int encodedSize(ClearPlayHistoryReq req) {
         // The tag-1 key plus a varint: uuid 300 costs 1 key byte and 2 varint bytes, 3 in all,
         // plus the raw unknown-field bytes.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + req.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ClearPlayHistoryReq req) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
         writer.writeBytes(req.unknownFields());
      }

      @Override
      public ClearPlayHistoryReq decode(ProtoReader reader) throws IOException {
         ClearPlayHistoryReq.Builder builder = new ClearPlayHistoryReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 once this message's bytes are used up; only then is the reader
            // closed and the message built, which throws if tag 1 never appeared.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            if(tag != 1) {
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            } else {
               // A repeated tag 1 overwrites the earlier value, so the last one on the wire wins.
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
            }
         }
      }

      @Override
      public ClearPlayHistoryReq redact(ClearPlayHistoryReq req) {
         ClearPlayHistoryReq.Builder builder = req.newBuilder();
         // Redaction keeps uuid and drops only the unknown fields.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<ClearPlayHistoryReq, ClearPlayHistoryReq.Builder> {
      public Long uuid;

      @Override
      public ClearPlayHistoryReq build() {
         if(this.uuid == null) {
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
         } else {
            return new ClearPlayHistoryReq(this.uuid, super.buildUnknownFields());
         }
      }

      public ClearPlayHistoryReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }
   }
}
