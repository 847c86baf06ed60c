/*
 * Defines a Wire protobuf response with two fields: a ret_code (tag 1, unsigned 32-bit) and an
 * optional timestamp (tag 2, unsigned 64-bit). parseFrom turns bytes into an instance through the
 * nested Adapter, which reads tags into a Builder and then calls build(). Readers can call the get
 * methods to get 0 in place of a missing field, or the has methods to tell a missing field from a
 * sent 0. Tags the Adapter does not recognise are kept as unknown fields and written back out by
 * encode.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 删除收藏表情
 */
public final class RemoveCustomEmoticonRsp extends Message<RemoveCustomEmoticonRsp, RemoveCustomEmoticonRsp.Builder> {
   /**
    * One shared adapter serves parseFrom and the Message superclass for encoding.
    */
   public static final ProtoAdapter<RemoveCustomEmoticonRsp> ADAPTER = new RemoveCustomEmoticonRsp.Adapter();
   private static final long serialVersionUID = 0L;
   /**
    * Fallbacks that getRetCode and getTimestamp return when the field is null.
    */
   public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
   public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
   /**
    * This field can be null here: build() accepts a missing value, and equals, hashCode and the
    * getters all allow for null.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer ret_code;
   /**
    * Optional tag 2; null when absent, in which case it is neither encoded nor printed.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long timestamp;

   public RemoveCustomEmoticonRsp(Integer ret_code, Long timestamp) {
      this(ret_code, timestamp, ByteString.EMPTY);
   }

   public RemoveCustomEmoticonRsp(Integer ret_code, Long timestamp, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ret_code = ret_code;
      this.timestamp = timestamp;
   }

   /**
    * The copied values are immutable boxes, so changing the builder leaves this message as it is.
    */
   public RemoveCustomEmoticonRsp.Builder newBuilder() {
      RemoveCustomEmoticonRsp.Builder builder = new RemoveCustomEmoticonRsp.Builder();
      builder.ret_code = this.ret_code;
      builder.timestamp = this.timestamp;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof RemoveCustomEmoticonRsp)) {
         return false;
      } else {
         RemoveCustomEmoticonRsp o = (RemoveCustomEmoticonRsp)other;
         // ret_code and timestamp are both compared null-safely.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.ret_code, o.ret_code)?false:Internal.equals(this.timestamp, o.timestamp));
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a null
      // field adds 0 to the sum.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.ret_code != null?this.ret_code.hashCode():0);
         result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // ret_code is always printed, as "null" when absent; after the leading ", " is replaced,
      // ret_code 0 and timestamp 42 give RemoveCustomEmoticonRsp{ret_code=0, timestamp=42}.
      builder.append(", ret_code=");
      builder.append(this.ret_code);
      if(this.timestamp != null) {
         builder.append(", timestamp=");
         builder.append(this.timestamp);
      }

      return builder.replace(0, 2, "RemoveCustomEmoticonRsp{").append('}').toString();
   }

   /**
    * Decodes the whole array as one message through the Adapter and declares IOException for
    * unreadable input.
    */
   public static final RemoveCustomEmoticonRsp parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   /**
    * Returns 0 for a missing code; use hasRetCode when a sent 0 must be told apart from absence.
    */
   public Integer getRetCode() {
      return this.ret_code == null?DEFAULT_RET_CODE:this.ret_code;
   }

   public Long getTimestamp() {
      return this.timestamp == null?DEFAULT_TIMESTAMP:this.timestamp;
   }

   /**
    * True whenever tag 1 was set, even to 0.
    */
   public boolean hasRetCode() {
      return this.ret_code != null;
   }

   public boolean hasTimestamp() {
      return this.timestamp != null;
   }

   private static final class Adapter extends ProtoAdapter<RemoveCustomEmoticonRsp> {
      public Adapter() {
         super(FieldEncoding.LENGTH_DELIMITED, RemoveCustomEmoticonRsp.class);
      }

      public int encodedSize(RemoveCustomEmoticonRsp value) {
         // Must match what encode writes: each present field with its tag, plus the raw unknown
         // bytes; null fields add nothing.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, RemoveCustomEmoticonRsp value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
         writer.writeBytes(value.unknownFields());
      }

      public RemoveCustomEmoticonRsp decode(ProtoReader reader) throws IOException {
         RemoveCustomEmoticonRsp.Builder builder = new RemoveCustomEmoticonRsp.Builder();
         // The token from beginMessage must be returned to endMessage when nextTag reports -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // This build() has no required-field check, so input with no known tags still
               // decodes, with both fields null.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value, so the last one read wins.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire type and stored, so
               // encoding the result writes it back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * Only unknown fields are dropped; ret_code and timestamp stay unchanged.
       */
      public RemoveCustomEmoticonRsp redact(RemoveCustomEmoticonRsp value) {
         RemoveCustomEmoticonRsp.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * The fields are public, so newBuilder can write them directly without the setters.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<RemoveCustomEmoticonRsp, RemoveCustomEmoticonRsp.Builder> {
      public Integer ret_code;
      public Long timestamp;

      public Builder setRetCode(Integer retCode) {
         this.ret_code = retCode;
         return this;
      }

      public RemoveCustomEmoticonRsp.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      /**
       * Any mix of null fields is accepted and passed straight to the constructor.
       */
      public RemoveCustomEmoticonRsp build() {
         return new RemoveCustomEmoticonRsp(this.ret_code, this.timestamp, this.buildUnknownFields());
      }
   }
}
