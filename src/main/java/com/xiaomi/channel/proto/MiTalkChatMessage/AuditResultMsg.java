/*
 * Models a protobuf message with two optional fields, an unsigned integer at tag 1 and a string at
 * tag 2, serialized with the Wire runtime. parseFrom decodes through ProtoAdapter_AuditResultMsg
 * into a Builder and then build(), and toByteArray encodes through the same adapter. A null field
 * means the tag was absent; hasZoneId and hasMsgContent report that, and the getters fall back to
 * 0 and "". Tags the adapter does not know are preserved as unknownFields across a decode and
 * re-encode.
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

public final class AuditResultMsg extends Message<AuditResultMsg, AuditResultMsg.Builder> {
   /**
    * Shared adapter through which every instance encodes and decodes.
    */
   public static final ProtoAdapter<AuditResultMsg> ADAPTER = new AuditResultMsg.ProtoAdapter_AuditResultMsg();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_ZONEID = Integer.valueOf(0);
   public static final String DEFAULT_MSGCONTENT = "";
   @WireField(
           tag = 1,
           adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer zoneId;
   @WireField(
           tag = 2,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String msgContent;

   public AuditResultMsg(Integer zoneId, String msgContent) {
      // Creates a message with no unknown fields.
      this(zoneId, msgContent, ByteString.EMPTY);
   }

   public AuditResultMsg(Integer zoneId, String msgContent, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.zoneId = zoneId;
      this.msgContent = msgContent;
   }

   @Override
   public AuditResultMsg.Builder newBuilder() {
      // Copies both fields and the unknown bytes, so an unchanged builder rebuilds an equal
      // message.
      AuditResultMsg.Builder builder = new AuditResultMsg.Builder();
      builder.zoneId = this.zoneId;
      builder.msgContent = this.msgContent;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof AuditResultMsg)) {
         return false;
      } else {
         AuditResultMsg o = (AuditResultMsg)other;
         // Equal only when the unknown bytes and both fields match; Internal.equals treats two
         // nulls as equal.
         return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.zoneId, o.zoneId) || !Internal.equals(this.msgContent, o.msgContent)?false:true;
      }
   }

   @Override
   public int hashCode() {
      // The inherited hashCode field caches the result, with 0 meaning not yet computed.
      int result = this.hashCode;
      if(result == 0) {
         // With unknown-field hash u, zoneId hash z and msgContent hash m, the result is
         // (u*37+z)*37+m, and a null field adds 0.
         result = (this.unknownFields().hashCode() * 37 + (this.zoneId != null?this.zoneId.hashCode():0)) * 37 + (this.msgContent != null?this.msgContent.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.zoneId != null) {
         builder.append(", zoneId=");
         builder.append(this.zoneId);
      }

      if(this.msgContent != null) {
         builder.append(", msgContent=");
         builder.append(this.msgContent);
      }

      // Replaces the leading ", " with the class name; with both fields absent, the empty builder
      // still yields "AuditResultMsg{}".
      return builder.replace(0, 2, "AuditResultMsg{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final AuditResultMsg parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public Integer getZoneId() {
      // Returns 0 when zoneId is absent; hasZoneId tells that apart from a transmitted 0.
      return this.zoneId == null?DEFAULT_ZONEID:this.zoneId;
   }

   public String getMsgContent() {
      return this.msgContent == null?"":this.msgContent;
   }

   public boolean hasZoneId() {
      return this.zoneId != null;
   }

   public boolean hasMsgContent() {
      return this.msgContent != null;
   }

   private static final class ProtoAdapter_AuditResultMsg extends ProtoAdapter<AuditResultMsg> {
      public ProtoAdapter_AuditResultMsg() {
         super(FieldEncoding.LENGTH_DELIMITED, AuditResultMsg.class);
      }

      @Override
      public int encodedSize(AuditResultMsg value) {
         // Null fields contribute 0 bytes, and the unknown bytes are added at their raw,
         // already-tagged length.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.zoneId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msgContent) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, AuditResultMsg value) throws IOException {
         // Writes tag 1 then tag 2, skipping nulls, then appends the preserved unknown bytes.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.zoneId);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msgContent);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public AuditResultMsg decode(ProtoReader reader) throws IOException {
         AuditResultMsg.Builder builder = new AuditResultMsg.Builder();
         long token = reader.beginMessage();

         while(true) {
            // -1 signals that this message's bytes are used up and is the only way out of the
            // loop.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // UINT32 reads into a Java int, so a wire value above Integer.MAX_VALUE becomes
               // negative, and a repeated tag overwrites the earlier value.
               builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setMsgContent(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire type and stored, so
               // re-encoding writes it back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public AuditResultMsg redact(AuditResultMsg value) {
         // Keeps zoneId and msgContent and discards only the unknown fields.
         AuditResultMsg.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Public fields start as null, and any field left unset is absent in the built message.
    */
   public static final class Builder extends Message.Builder<AuditResultMsg, AuditResultMsg.Builder> {
      public Integer zoneId;
      public String msgContent;

      public AuditResultMsg.Builder setZoneId(Integer zoneId) {
         this.zoneId = zoneId;
         return this;
      }

      public AuditResultMsg.Builder setMsgContent(String msgContent) {
         this.msgContent = msgContent;
         return this;
      }

      @Override
      public AuditResultMsg build() {
         // buildUnknownFields supplies the bytes collected by decode or copied in by newBuilder.
         return new AuditResultMsg(this.zoneId, this.msgContent, super.buildUnknownFields());
      }
   }
}
