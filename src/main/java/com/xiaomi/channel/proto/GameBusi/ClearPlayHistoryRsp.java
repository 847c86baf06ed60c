/*
 * Carries a 32-bit unsigned retCode for a response and converts it to and from protobuf bytes with
 * Wire. Builder.build() accepts a null retCode, so callers read it through getRetCode, which falls
 * back to 0, and use hasRetCode to tell an absent code from a real 0. parseFrom hands bytes to the
 * shared ADAPTER. Its decode loop fills a Builder from tag 1 and keeps other tags as unknown
 * fields so they are written back on encode.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ClearPlayHistoryRsp extends Message<ClearPlayHistoryRsp, ClearPlayHistoryRsp.Builder> {
   public static final ProtoAdapter<ClearPlayHistoryRsp> ADAPTER = new ClearPlayHistoryRsp.ProtoAdapter_ClearPlayHistoryRsp();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;

   public ClearPlayHistoryRsp(Integer retCode) {
      // Starts with no unknown fields, so only the retCode field is encoded.
      this(retCode, ByteString.EMPTY);
   }

   public ClearPlayHistoryRsp(Integer retCode, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
   }

   @Override
   public ClearPlayHistoryRsp.Builder newBuilder() {
      ClearPlayHistoryRsp.Builder builder = new ClearPlayHistoryRsp.Builder();
      builder.retCode = this.retCode;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ClearPlayHistoryRsp)) {
         return false;
      } else {
         ClearPlayHistoryRsp rsp = (ClearPlayHistoryRsp)other;
         // retCode is compared null-safely, since build() accepts a null retCode.
         return !this.unknownFields().equals(rsp.unknownFields())?false:Internal.equals(this.retCode, rsp.retCode);
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // A null retCode counts as 0.
         result = this.unknownFields().hashCode() * 37 + (this.retCode != null?this.retCode.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", retCode=");
      builder.append(this.retCode);
      // The leading ", " becomes the class prefix; retCode 0 gives ClearPlayHistoryRsp{retCode=0},
      // and a null code prints as retCode=null.
      builder.replace(0, 2, "ClearPlayHistoryRsp{");
      builder.append('}');
      return builder.toString();
   }

   public static final ClearPlayHistoryRsp parseFrom(byte[] bytes) throws IOException {
      // Because build() checks no field, bytes without tag 1 still parse and yield a message whose
      // retCode is null.
      return ADAPTER.decode(bytes);
   }

   public Integer getRetCode() {
      // For a response decoded without tag 1 this returns 0, while hasRetCode() returns false.
      return this.retCode == null?DEFAULT_RETCODE:this.retCode;
   }

   public boolean hasRetCode() {
      return this.retCode != null;
   }

   private static final class ProtoAdapter_ClearPlayHistoryRsp extends ProtoAdapter<ClearPlayHistoryRsp> {
      public ProtoAdapter_ClearPlayHistoryRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, ClearPlayHistoryRsp.class);
      }

      @Override
      public int encodedSize(ClearPlayHistoryRsp rsp) {
         // The tag-1 key byte plus the varint of retCode, followed by the unknown-field bytes; a
         // null retCode adds nothing, so only the unknown fields count.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + rsp.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ClearPlayHistoryRsp rsp) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         writer.writeBytes(rsp.unknownFields());
      }

      @Override
      public ClearPlayHistoryRsp decode(ProtoReader reader) throws IOException {
         ClearPlayHistoryRsp.Builder builder = new ClearPlayHistoryRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            // -1 marks the end of this message's bytes; a duplicated tag 1 keeps the last value
            // read.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            if(tag != 1) {
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            } else {
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
            }
         }
      }

      @Override
      public ClearPlayHistoryRsp redact(ClearPlayHistoryRsp rsp) {
         ClearPlayHistoryRsp.Builder builder = rsp.newBuilder();
         // Drops unknown fields and keeps retCode unchanged.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<ClearPlayHistoryRsp, ClearPlayHistoryRsp.Builder> {
      public Integer retCode;

      @Override
      public ClearPlayHistoryRsp build() {
         // Unlike the request builders, no field is checked here, so an empty builder yields a
         // message with a null retCode.
         return new ClearPlayHistoryRsp(this.retCode, super.buildUnknownFields());
      }

      public ClearPlayHistoryRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }
   }
}
