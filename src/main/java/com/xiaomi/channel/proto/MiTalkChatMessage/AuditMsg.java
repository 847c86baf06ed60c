/*
 * Models a protobuf message with a required unsigned integer at tag 1 and optional raw bytes at
 * tag 2, serialized with the Wire runtime. parseFrom decodes through ProtoAdapter_AuditMsg into a
 * Builder and then build(), and toByteArray encodes through the same adapter. A null field stands
 * for a tag that was absent; the has* methods expose that, and the getters substitute 0 or an
 * empty ByteString. Tags the adapter does not know survive a decode and re-encode as
 * unknownFields.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AuditMsg extends Message<AuditMsg, AuditMsg.Builder> {
   /**
    * Shared adapter that ties every instance to its encode and decode logic.
    */
   public static final ProtoAdapter<AuditMsg> ADAPTER = new AuditMsg.ProtoAdapter_AuditMsg();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_AUDITTYPE = Integer.valueOf(0);
   /**
    * Assigned in the static block at the end of the class rather than here.
    */
   public static final ByteString DEFAULT_AUDITMSG;
   @WireField(
           tag = 1,
           adapter = "com.squareup.wire.ProtoAdapter#UINT32",
           label = WireField.Label.REQUIRED
   )
   public final Integer auditType;
   @WireField(
           tag = 2,
           adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString auditMsg;

   public AuditMsg(Integer auditType, ByteString auditMsg) {
      // Creates a message with no unknown fields.
      this(auditType, auditMsg, ByteString.EMPTY);
   }

   public AuditMsg(Integer auditType, ByteString auditMsg, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.auditType = auditType;
      this.auditMsg = auditMsg;
   }

   @Override
   public AuditMsg.Builder newBuilder() {
      // Copies both fields and the unknown bytes, so an unchanged builder rebuilds an equal
      // message.
      AuditMsg.Builder builder = new AuditMsg.Builder();
      builder.auditType = this.auditType;
      builder.auditMsg = this.auditMsg;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof AuditMsg)) {
         return false;
      } else {
         AuditMsg o = (AuditMsg)other;
         // Both fields are compared null-safely.
         return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.auditType, o.auditType) || !Internal.equals(this.auditMsg, o.auditMsg)?false:true;
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // A null auditType hashes as 0. A computed hash of 0 is recomputed on each call because
         // 0 marks "uncached".
         result = (this.unknownFields().hashCode() * 37 + (this.auditType != null?this.auditType.hashCode():0)) * 37 + (this.auditMsg != null?this.auditMsg.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // auditType is printed even when null, giving "auditType=null", while auditMsg is left out
      // when absent.
      builder.append(", auditType=");
      builder.append(this.auditType);
      if(this.auditMsg != null) {
         builder.append(", auditMsg=");
         builder.append(this.auditMsg);
      }

      // Replaces the leading ", " with the class name, so auditType 3 alone prints
      // "AuditMsg{auditType=3}".
      return builder.replace(0, 2, "AuditMsg{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final AuditMsg parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public Integer getAuditType() {
      // This falls back to 0 when auditType is absent.
      return this.auditType == null?DEFAULT_AUDITTYPE:this.auditType;
   }

   public ByteString getAuditMsg() {
      // Builds a new empty ByteString on each call when the field is absent, so callers never get
      // null.
      return this.auditMsg == null? ByteString.of(new byte[0]):this.auditMsg;
   }

   public boolean hasAuditType() {
      return this.auditType != null;
   }

   public boolean hasAuditMsg() {
      return this.auditMsg != null;
   }

   static {
      DEFAULT_AUDITMSG = ByteString.EMPTY;
   }

   private static final class ProtoAdapter_AuditMsg extends ProtoAdapter<AuditMsg> {
      public ProtoAdapter_AuditMsg() {
         super(FieldEncoding.LENGTH_DELIMITED, AuditMsg.class);
      }

      @Override
      public int encodedSize(AuditMsg value) {
         // A null field contributes 0 bytes, and the unknown bytes are counted at their raw
         // length.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.auditType) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.auditMsg) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, AuditMsg value) throws IOException {
         // Writes tag 1 then tag 2, skipping nulls, then appends the preserved unknown bytes.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.auditType);
         ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.auditMsg);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public AuditMsg decode(ProtoReader reader) throws IOException {
         AuditMsg.Builder builder = new AuditMsg.Builder();
         long token = reader.beginMessage();

         while(true) {
            // -1 marks the end of this message's bytes and is the only exit from the loop.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setAuditType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // If tag 2 repeats, the later value replaces the earlier one.
               builder.setAuditMsg(ProtoAdapter.BYTES.decode(reader));
               break;
            default:
               // An unrecognised tag is read by its wire type and kept, so re-encoding reproduces
               // it.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public AuditMsg redact(AuditMsg value) {
         // Drops the unknown fields but keeps both declared fields.
         AuditMsg.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Public fields start as null; an unset field stays absent in the built message.
    */
   public static final class Builder extends Message.Builder<AuditMsg, AuditMsg.Builder> {
      public Integer auditType;
      public ByteString auditMsg;

      public AuditMsg.Builder setAuditType(Integer auditType) {
         this.auditType = auditType;
         return this;
      }

      public AuditMsg.Builder setAuditMsg(ByteString auditMsg) {
         this.auditMsg = auditMsg;
         return this;
      }

      @Override
      public AuditMsg build() {
         return new AuditMsg(this.auditType, this.auditMsg, super.buildUnknownFields());
      }
   }
}
