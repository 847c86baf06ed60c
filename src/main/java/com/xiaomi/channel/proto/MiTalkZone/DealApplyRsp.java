/*
 * Holds an immutable response with a single uint32 retCode and converts it to and from protobuf
 * bytes with the Wire library. parseFrom() decodes a byte array through the nested adapter, which
 * fills a Builder tag by tag and then builds the message, carrying unknown tags along as raw
 * bytes. getRetCode() and hasRetCode() let callers tell an absent code, read as 0, from one that
 * was actually sent.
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

public final class DealApplyRsp extends Message<DealApplyRsp, DealApplyRsp.Builder> {
   public static final ProtoAdapter<DealApplyRsp> ADAPTER = new DealApplyRsp.ProtoAdapter_DealApplyRsp();
   /**
    * Returned by getRetCode() when tag 1 was absent; the field itself stays null.
    */
   public static final Integer DEFAULT_RETCODE = 0;
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer retCode;

   public DealApplyRsp(Integer retCode) {
      this(retCode, ByteString.EMPTY);
   }

   public DealApplyRsp(Integer retCode, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
   }

   /**
    * Decodes the whole array as one message; input the adapter cannot read makes it throw
    * IOException.
    */
   public static final DealApplyRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public DealApplyRsp.Builder newBuilder() {
      DealApplyRsp.Builder builder = new DealApplyRsp.Builder();
      builder.retCode = this.retCode;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof DealApplyRsp)) {
         return false;
      } else {
         DealApplyRsp rsp = (DealApplyRsp)other;
         // Unknown fields are compared first, then retCode, with null equal only to null.
         return !this.unknownFields().equals(rsp.unknownFields())?false:com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode);
      }
   }

   /**
    * A response without tag 1 and one carrying retCode 0 both give 0 here; hasRetCode() separates
    * them.
    */
   public Integer getRetCode() {
      if(this.retCode == null) {
         return DEFAULT_RETCODE;
      }

      return this.retCode;
   }

   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public int hashCode() {
      // Cached in the inherited hashCode field, where 0 means not yet computed, so a hash that
      // really is 0 is recomputed on each call.
      int hash = this.hashCode;
      if(hash == 0) {
         int retCodeHash;
         if(this.retCode != null) {
            retCodeHash = this.retCode.hashCode();
         } else {
            retCodeHash = 0;
         }

         hash = this.unknownFields().hashCode();
         // E.g. unknown-field hash U and retCode 3 give U*37+3, wrapping on int overflow.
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

      // Swaps the leading ", " for the header: retCode 3 gives "DealApplyRsp{retCode=3}", and a
      // null retCode gives "DealApplyRsp{}" because replace clamps the end index on an empty
      // builder.
      builder.replace(0, 2, "DealApplyRsp{");
      builder.append('}');
      return builder.toString();
   }

   public static final class Builder extends Message.Builder<DealApplyRsp, DealApplyRsp.Builder> {
      public Integer retCode;

      public DealApplyRsp build() {
         return new DealApplyRsp(this.retCode, this.buildUnknownFields());
      }

      public DealApplyRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }
   }

   private static final class ProtoAdapter_DealApplyRsp extends ProtoAdapter<DealApplyRsp> {
      public ProtoAdapter_DealApplyRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, DealApplyRsp.class);
      }

      public DealApplyRsp decode(ProtoReader reader) throws IOException {
         DealApplyRsp.Builder builder = new DealApplyRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 marks the end of this message; endMessage must receive the token from
            // beginMessage.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Any tag other than 1 is kept raw with its own wire type, so re-encoding writes it
            // back.
            if(tag != 1) {
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            } else {
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, DealApplyRsp rsp) throws IOException {
         // A null retCode writes nothing, and the unknown bytes always follow.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         writer.writeBytes(rsp.unknownFields());
      }

      public int encodedSize(DealApplyRsp rsp) {
         // Must match the byte count of encode: 0 for a null retCode plus the raw length of the
         // unknown fields.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + rsp.unknownFields().size();
      }

      /**
       * Drops only the unknown fields; retCode is kept.
       */
      public DealApplyRsp redact(DealApplyRsp rsp) {
         DealApplyRsp.Builder builder = rsp.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
