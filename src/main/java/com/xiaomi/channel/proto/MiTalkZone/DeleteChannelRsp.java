/*
 * Holds an immutable response with a single uint32 retCode and converts it to and from protobuf
 * bytes with the Wire library. parseFrom() runs the nested adapter, which reads tag 1 into a
 * Builder, keeps any other tag as raw unknown bytes, and builds the message when the input ends.
 * getRetCode() reads an absent code as DEFAULT_RETCODE, while hasRetCode() reports whether tag 1
 * was present at all.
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

public final class DeleteChannelRsp extends Message<DeleteChannelRsp, DeleteChannelRsp.Builder> {
   public static final ProtoAdapter<DeleteChannelRsp> ADAPTER = new DeleteChannelRsp.ProtoAdapter_DeleteChannelRsp();
   /**
    * Used only by getRetCode(); the retCode field itself stays null when tag 1 is absent.
    */
   public static final Integer DEFAULT_RETCODE = 0;
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer retCode;

   public DeleteChannelRsp(Integer retCode) {
      this(retCode, ByteString.EMPTY);
   }

   public DeleteChannelRsp(Integer retCode, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
   }

   /**
    * Decodes the whole array as one message and throws IOException when the adapter cannot read
    * it.
    */
   public static final DeleteChannelRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public DeleteChannelRsp.Builder newBuilder() {
      DeleteChannelRsp.Builder builder = new DeleteChannelRsp.Builder();
      builder.retCode = this.retCode;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof DeleteChannelRsp)) {
         return false;
      } else {
         DeleteChannelRsp rsp = (DeleteChannelRsp)other;
         // Unknown fields are compared first, so responses with the same retCode but different
         // extra tags are unequal.
         return !this.unknownFields().equals(rsp.unknownFields())?false:com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode);
      }
   }

   /**
    * A missing retCode and an explicit 0 both come back as 0; callers needing the difference check
    * hasRetCode().
    */
   public Integer getRetCode() {
      Integer current = this.retCode;
      Integer result = current;
      if(current == null) {
         result = DEFAULT_RETCODE;
      }

      return result;
   }

   /**
    * True whenever tag 1 was decoded or set, even with the value 0.
    */
   public boolean hasRetCode() {
      boolean result;
      if(this.retCode != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public int hashCode() {
      // Cached in the inherited hashCode field; 0 means not yet computed, so a real hash of 0 is
      // recomputed each call.
      int hash = this.hashCode;
      if(hash == 0) {
         int retCodeHash;
         if(this.retCode != null) {
            retCodeHash = this.retCode.hashCode();
         } else {
            retCodeHash = 0;
         }

         hash = this.unknownFields().hashCode();
         // E.g. unknown-field hash U with retCode 4 gives U*37+4; a null retCode adds 0.
         hash = hash * 37 + retCodeHash;
         this.hashCode = hash;
      }

      return hash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.retCode != null) {
         builder.append(", retCode=");
         builder.append(this.retCode);
      }

      // Swaps the leading ", " for the header: retCode 4 gives "DeleteChannelRsp{retCode=4}", and
      // an unset retCode gives "DeleteChannelRsp{}" since replace clamps the end index.
      builder.replace(0, 2, "DeleteChannelRsp{");
      builder.append('}');
      return builder.toString();
   }

   public static final class Builder extends Message.Builder<DeleteChannelRsp, DeleteChannelRsp.Builder> {
      public Integer retCode;

      public DeleteChannelRsp build() {
         return new DeleteChannelRsp(this.retCode, this.buildUnknownFields());
      }

      public DeleteChannelRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }
   }

   private static final class ProtoAdapter_DeleteChannelRsp extends ProtoAdapter<DeleteChannelRsp> {
      public ProtoAdapter_DeleteChannelRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, DeleteChannelRsp.class);
      }

      public DeleteChannelRsp decode(ProtoReader reader) throws IOException {
         DeleteChannelRsp.Builder builder = new DeleteChannelRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 marks the end of this message; the token from beginMessage must go back to
            // endMessage.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Any tag but 1 is read with the raw adapter for its wire type and kept, so
            // re-encoding writes it back after retCode.
            if(tag != 1) {
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            } else {
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, DeleteChannelRsp rsp) throws IOException {
         // A null retCode writes nothing, leaving only the unknown bytes.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         writer.writeBytes(rsp.unknownFields());
      }

      public int encodedSize(DeleteChannelRsp rsp) {
         // Must match what encode writes: 0 for a null retCode plus the raw length of the unknown
         // fields.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + rsp.unknownFields().size();
      }

      /**
       * Strips only the unknown fields; retCode is kept.
       */
      public DeleteChannelRsp redact(DeleteChannelRsp rsp) {
         DeleteChannelRsp.Builder builder = rsp.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
