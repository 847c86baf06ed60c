/*
 * Holds an immutable Wire protobuf message with a single uint32 retCode at tag 1, plus
 * unrecognized fields kept as raw bytes. parseFrom decodes a byte array through the shared
 * adapter. The adapter's decode loop fills a Builder, and build turns it into the message.
 * getRetCode hides a missing value behind the default 0, while hasRetCode reports whether the
 * field was present at all.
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

public final class UpdateReadProgressRsp extends Message<UpdateReadProgressRsp, UpdateReadProgressRsp.Builder> {
   public static final ProtoAdapter<UpdateReadProgressRsp> ADAPTER = new UpdateReadProgressRsp.ProtoAdapter_UpdateReadProgressRsp();
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer retCode;

   public UpdateReadProgressRsp(Integer retCode) {
      this(retCode, ByteString.EMPTY);
   }

   public UpdateReadProgressRsp(Integer retCode, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
   }

   /**
    * Throws IOException when the bytes are not a well-formed message; unknown tags are kept rather
    * than rejected.
    */
   public static final UpdateReadProgressRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public UpdateReadProgressRsp.Builder newBuilder() {
      UpdateReadProgressRsp.Builder builder = new UpdateReadProgressRsp.Builder();
      builder.retCode = this.retCode;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof UpdateReadProgressRsp)) {
         return false;
      } else {
         UpdateReadProgressRsp rsp = (UpdateReadProgressRsp)other;
         // Two responses are equal only if their raw unknown-field bytes match as well as retCode.
         return !this.unknownFields().equals(rsp.unknownFields())?false:Internal.equals(this.retCode, rsp.retCode);
      }
   }

   public Integer getRetCode() {
      // A missing field and an explicit 0 both read as 0 here; use hasRetCode to tell them apart.
      return this.retCode == null?DEFAULT_RETCODE:this.retCode;
   }

   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int retCodeHash;
         if(this.retCode != null) {
            retCodeHash = this.retCode.hashCode();
         } else {
            retCodeHash = 0;
         }

         // The cache rule is the same as elsewhere: 0 in hashCode means not yet computed.
         // Integer.hashCode is the value itself, so retCode 5 adds 5 to the unknown-fields hash
         // times 37.
         retCodeHash = this.unknownFields().hashCode() * 37 + retCodeHash;
         this.hashCode = retCodeHash;
         result = retCodeHash;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.retCode != null) {
         builder.append(", retCode=").append(this.retCode);
      }

      // With retCode null the result is "UpdateReadProgressRsp{}", because replace clamps its
      // range to the empty builder.
      return builder.replace(0, 2, "UpdateReadProgressRsp{").append('}').toString();
   }

   public static final class Builder extends Message.Builder<UpdateReadProgressRsp, UpdateReadProgressRsp.Builder> {
      public Integer retCode;

      public UpdateReadProgressRsp build() {
         return new UpdateReadProgressRsp(this.retCode, super.buildUnknownFields());
      }

      public UpdateReadProgressRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }
   }

   private static final class ProtoAdapter_UpdateReadProgressRsp extends ProtoAdapter<UpdateReadProgressRsp> {
      public ProtoAdapter_UpdateReadProgressRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, UpdateReadProgressRsp.class);
      }

      public int encodedSize(UpdateReadProgressRsp rsp) {
         // A present retCode costs one tag byte plus its varint: retCode 5 gives 2 bytes, retCode
         // 300 gives 3, and null gives 0.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + rsp.unknownFields().size();
      }

      public UpdateReadProgressRsp redact(UpdateReadProgressRsp rsp) {
         UpdateReadProgressRsp.Builder builder = rsp.newBuilder();
         // No field is marked redacted, so redaction only drops the unknown fields and keeps
         // retCode.
         builder.clearUnknownFields();
         return builder.build();
      }

      public void encode(ProtoWriter writer, UpdateReadProgressRsp rsp) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         writer.writeBytes(rsp.unknownFields());
      }

      public UpdateReadProgressRsp decode(ProtoReader reader) throws IOException {
         UpdateReadProgressRsp.Builder builder = new UpdateReadProgressRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               break;
            }

            // Any tag other than 1 is stored raw as an unknown field; continue skips the retCode
            // read below.
            if(tag != 1) {
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
               continue;
            }

            // If tag 1 appears more than once, the last value wins.
            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
         }

         reader.endMessage(token);
         return builder.build();
      }
   }
}
