/*
 * Holds a response's signed return code and optional message text as a protobuf message, converted
 * to and from bytes with Wire. Both fields may be null: build() checks nothing, equals and
 * hashCode treat null as a value, and the getters fall back to 0 and an empty string. Decoding
 * goes tag by tag into a Builder and keeps unknown tags, which encode appends after the known
 * fields. Redaction only strips those unknown bytes.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RefuseGameRsp extends Message<RefuseGameRsp, RefuseGameRsp.Builder> {
   public static final ProtoAdapter<RefuseGameRsp> ADAPTER = new RefuseGameRsp.ProtoAdapter_RefuseGameRsp();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_MSG = "";
   /**
    * getRetCode returns this when no code is present, so through the getter a missing code looks
    * the same as an explicit 0; hasRetCode tells them apart.
    */
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   /**
    * Signed INT32. Protobuf sign-extends a negative code to 64 bits, so it takes a ten-byte
    * varint, while codes from 0 to 127 take one byte.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String msg;

   public RefuseGameRsp(Integer retCode, String msg) {
      this(retCode, msg, ByteString.EMPTY);
   }

   public RefuseGameRsp(Integer retCode, String msg, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.msg = msg;
   }

   @Override
   public RefuseGameRsp.Builder newBuilder() {
      RefuseGameRsp.Builder builder = new RefuseGameRsp.Builder();
      builder.retCode = this.retCode;
      builder.msg = this.msg;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof RefuseGameRsp)) {
         return false;
      } else {
         RefuseGameRsp that = (RefuseGameRsp)other;
         // retCode and msg are compared null-safely.
         if(!this.unknownFields().equals(that.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, that.retCode) || !com.squareup.wire.internal.Internal.equals(this.msg, that.msg)) {
            result = false;
         }

         return result;
      }
   }

   @Override
   public int hashCode() {
      int cached = this.hashCode;
      int result = cached;
      if(cached == 0) {
         int unknownHash = this.unknownFields().hashCode();
         // Null fields count as 0, which keeps the hash in line with the null-safe equals.
         int retCodeHash = this.retCode != null ? this.retCode.hashCode() : 0;
         int msgHash;
         if(this.msg != null) {
            msgHash = this.msg.hashCode();
         } else {
            msgHash = 0;
         }

         // For example, retCode 1, no msg and unknown-field hash u give (u*37 + 1)*37 + 0. The
         // result is cached, and 0 means not yet computed.
         result = (unknownHash * 37 + retCodeHash) * 37 + msgHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", retCode=");
      builder.append(this.retCode);
      // msg is printed only when present, but retCode always is, so the leading ", " always exists
      // for the replace. For example, retCode 0 with no msg gives RefuseGameRsp{retCode=0}.
      if(this.msg != null) {
         builder.append(", msg=");
         builder.append(this.msg);
      }

      return builder.replace(0, 2, "RefuseGameRsp{").append('}').toString();
   }

   /**
    * Throws IOException on malformed input. Bytes without tag 1 still parse and leave retCode
    * null.
    */
   public static final RefuseGameRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Integer getRetCode() {
      Integer result;
      if(this.retCode == null) {
         result = DEFAULT_RETCODE;
      } else {
         result = this.retCode;
      }

      return result;
   }

   /**
    * Falls back to an empty string instead of null.
    */
   public String getMsg() {
      String result;
      if(this.msg == null) {
         result = "";
      } else {
         result = this.msg;
      }

      return result;
   }

   /**
    * True whenever a code was decoded or set, even when it is 0.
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

   public boolean hasMsg() {
      boolean result;
      if(this.msg != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static final class Builder extends Message.Builder<RefuseGameRsp, RefuseGameRsp.Builder> {
      public String msg;
      public Integer retCode;

      public RefuseGameRsp.Builder setMsg(String msg) {
         this.msg = msg;
         return this;
      }

      public RefuseGameRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      @Override
      public RefuseGameRsp build() {
         // Builds with whatever is set; both fields may be null.
         return new RefuseGameRsp(this.retCode, this.msg, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_RefuseGameRsp extends ProtoAdapter<RefuseGameRsp> {
      public ProtoAdapter_RefuseGameRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, RefuseGameRsp.class);
      }

      @Override
      public RefuseGameRsp decode(ProtoReader reader) throws IOException {
         RefuseGameRsp.Builder builder = new RefuseGameRsp.Builder();
         // The token must be returned to endMessage once nextTag reports -1 at the end of the
         // message.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value.
               builder.setRetCode(ProtoAdapter.INT32.decode(reader));
               break;
            case 2:
               builder.setMsg(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // Unknown tags are read by wire type and stored so encode writes them back
               // unchanged.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, RefuseGameRsp value) throws IOException {
         // Null fields are skipped, so a missing msg adds no bytes.
         ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public int encodedSize(RefuseGameRsp value) {
         // Must add up exactly what encode writes: both tagged fields plus the unknown bytes.
         return ProtoAdapter.INT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) + value.unknownFields().size();
      }

      @Override
      public RefuseGameRsp redact(RefuseGameRsp value) {
         // Neither field is redacted; only the unknown bytes are removed.
         RefuseGameRsp.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
