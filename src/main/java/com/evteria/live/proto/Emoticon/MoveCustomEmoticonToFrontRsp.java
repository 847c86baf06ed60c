/*
 * Represents a response message with a uint32 ret_code at tag 1, an optional uint64 timestamp at
 * tag 2, and unknown fields preserved as raw bytes, using Wire protobuf. Incoming bytes go through
 * parseFrom to the private adapter, whose decode fills a Builder tag by tag and then calls build.
 * The getters map absent fields to zero, and the has methods report whether a field is present.
 * Every method here treats both fields as possibly absent.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class MoveCustomEmoticonToFrontRsp extends Message<MoveCustomEmoticonToFrontRsp, MoveCustomEmoticonToFrontRsp.Builder> {
   public static final ProtoAdapter<MoveCustomEmoticonToFrontRsp> ADAPTER = new MoveCustomEmoticonToFrontRsp.MoveCustomEmoticonToFrontRspAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * These are the zero values the getters return in place of absent fields.
    */
   public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
   public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer ret_code;
   /**
    * The uint64 value sits in a signed Long, so wire values of 2^63 and above come out negative.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long timestamp;

   public MoveCustomEmoticonToFrontRsp(Integer retCode, Long timestamp) {
      this(retCode, timestamp, ByteString.EMPTY);
   }

   public MoveCustomEmoticonToFrontRsp(Integer retCode, Long timestamp, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Values are stored exactly as given and no defaulting happens here, so null stays null
      // until a getter maps it.
      this.ret_code = retCode;
      this.timestamp = timestamp;
   }

   @Override
   public MoveCustomEmoticonToFrontRsp.Builder newBuilder() {
      MoveCustomEmoticonToFrontRsp.Builder builder = new MoveCustomEmoticonToFrontRsp.Builder();
      builder.ret_code = this.ret_code;
      builder.timestamp = this.timestamp;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof MoveCustomEmoticonToFrontRsp)) {
         return false;
      } else {
         MoveCustomEmoticonToFrontRsp o = (MoveCustomEmoticonToFrontRsp)other;
         // build does not enforce ret_code, so it is compared null-safely.
         return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.ret_code, o.ret_code)?false:com.squareup.wire.internal.Internal.equals(this.timestamp, o.timestamp));
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Like equals, an absent ret_code is tolerated and hashes as 0.
         result = result * 37 + (this.ret_code != null?this.ret_code.hashCode():0);
         result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // ret_code is printed even when absent, as ret_code=null, while timestamp is left out when
      // unset. The leading separator is swapped for the prefix, giving for example
      // MoveCustomEmoticonToFrontRsp{ret_code=0, timestamp=5}.
      builder.append(", ret_code=");
      builder.append(this.ret_code);
      if(this.timestamp != null) {
         builder.append(", timestamp=");
         builder.append(this.timestamp);
      }

      return builder.replace(0, 2, "MoveCustomEmoticonToFrontRsp{").append('}').toString();
   }

   public static final MoveCustomEmoticonToFrontRsp parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public Integer getRetCode() {
      // An absent code returns 0, which looks the same as a sent code of 0, so hasRetCode is
      // needed when the difference matters.
      return this.ret_code == null?DEFAULT_RET_CODE:this.ret_code;
   }

   public Long getTimestamp() {
      return this.timestamp == null?DEFAULT_TIMESTAMP:this.timestamp;
   }

   public boolean hasRetCode() {
      return this.ret_code != null;
   }

   public boolean hasTimestamp() {
      return this.timestamp != null;
   }

   private static final class MoveCustomEmoticonToFrontRspAdapter extends ProtoAdapter<MoveCustomEmoticonToFrontRsp> {
      public MoveCustomEmoticonToFrontRspAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MoveCustomEmoticonToFrontRsp.class);
      }

      @Override
      public int encodedSize(MoveCustomEmoticonToFrontRsp value) {
         // This must match encode field for field, because it is used as the length prefix when
         // this message is nested. Each null field contributes 0 bytes.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MoveCustomEmoticonToFrontRsp value) throws IOException {
         // Fields go out in tag order and then the preserved unknown bytes, so after a round trip
         // unknown fields always follow the known ones.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public MoveCustomEmoticonToFrontRsp decode(ProtoReader reader) throws IOException {
         MoveCustomEmoticonToFrontRsp.Builder builder = new MoveCustomEmoticonToFrontRsp.Builder();

         long token;
         int key;
         // The loop runs until nextTag returns -1 at the end of the bounds opened by beginMessage,
         // and endMessage then closes them with the same token.
         for(token = reader.beginMessage(); (key = reader.nextTag()) != -1; ) {
            switch(key) {
            case 1:
               // Repeated tags overwrite, so the last value read is the one kept.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Unknown tags keep their wire encoding so they can be written back unchanged.
               builder.addUnknownField(key, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }

         reader.endMessage(token);
         // Decoding succeeds even without tag 1, which leaves ret_code null.
         return builder.build();
      }

      @Override
      public MoveCustomEmoticonToFrontRsp redact(MoveCustomEmoticonToFrontRsp value) {
         MoveCustomEmoticonToFrontRsp.Builder builder = value.newBuilder();
         // Only the unknown fields are dropped, and both declared fields are kept.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<MoveCustomEmoticonToFrontRsp, MoveCustomEmoticonToFrontRsp.Builder> {
      public Integer ret_code;
      public Long timestamp;

      public Builder() {
      }

      public MoveCustomEmoticonToFrontRsp.Builder setRetCode(Integer retCode) {
         this.ret_code = retCode;
         return this;
      }

      public MoveCustomEmoticonToFrontRsp.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      @Override
      public MoveCustomEmoticonToFrontRsp build() {
         // Neither field is checked, so an empty builder yields a message with both fields null.
         return new MoveCustomEmoticonToFrontRsp(this.ret_code, this.timestamp, super.buildUnknownFields());
      }
   }
}
