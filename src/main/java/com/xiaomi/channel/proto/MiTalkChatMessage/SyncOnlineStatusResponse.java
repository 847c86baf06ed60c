/*
 * Models a one-field protobuf response carrying a ret code as an unsigned 32-bit varint under tag
 * 1, and decodes or encodes it through the Wire runtime. parseFrom is the entry point from raw
 * bytes: the nested adapter reads tags until the message ends, sets ret from tag 1, keeps every
 * other tag as an unknown field, then builds the immutable message. Callers read ret through
 * getRet, which substitutes 0 when the field was absent, and use hasRet to tell an absent field
 * from an explicit 0.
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

public final class SyncOnlineStatusResponse extends Message<SyncOnlineStatusResponse, SyncOnlineStatusResponse.Builder> {
   public static final ProtoAdapter<SyncOnlineStatusResponse> ADAPTER = new SyncOnlineStatusResponse.ProtoAdapter_SyncOnlineStatusResponse();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_RET = Integer.valueOf(0);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer ret;

   public SyncOnlineStatusResponse(Integer ret) {
      this(ret, ByteString.EMPTY);
   }

   public SyncOnlineStatusResponse(Integer ret, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ret = ret;
   }

   @Override
   public SyncOnlineStatusResponse.Builder newBuilder() {
      SyncOnlineStatusResponse.Builder builder = new SyncOnlineStatusResponse.Builder();
      builder.ret = this.ret;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      boolean same = true;
      boolean result;
      if(other == this) {
         result = true;
      } else {
         if(!(other instanceof SyncOnlineStatusResponse)) {
            return false;
         }

         SyncOnlineStatusResponse response = (SyncOnlineStatusResponse)other;
         // Unknown fields take part in equality, so responses with the same ret but different
         // unread tags compare unequal.
         if(this.unknownFields().equals(response.unknownFields()) && Internal.equals(this.ret, response.ret)) {
            result = same;
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      int cached = this.hashCode;
      int result = cached;
      // Zero in the inherited hashCode field means not yet computed, so a hash that is truly zero
      // is recomputed on each call.
      if(cached == 0) {
         if(this.ret != null) {
            result = this.ret.hashCode();
         } else {
            result = 0;
         }

         // With ret 3 the hash is U*37+3, U being the unknown-fields hash; a null ret contributes
         // 0, the same as ret 0.
         result = this.unknownFields().hashCode() * 37 + result;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.ret != null) {
         builder.append(", ret=").append(this.ret);
      }

      // With ret null nothing is appended and the result is SyncOnlineStatusResponse{}; otherwise
      // the leading ", " is replaced, giving for example SyncOnlineStatusResponse{ret=0}.
      return builder.replace(0, 2, "SyncOnlineStatusResponse{").append('}').toString();
   }

   public static final SyncOnlineStatusResponse parseFrom(byte[] bytes) throws IOException {
      // Reading failures surface as the declared IOException; unknown tags in the bytes are kept
      // in unknownFields.
      return ADAPTER.decode(bytes);
   }

   public Integer getRet() {
      Integer value;
      // An absent ret and a ret of 0 both come back as 0 here; hasRet is the only way to tell them
      // apart.
      if(this.ret == null) {
         value = DEFAULT_RET;
      } else {
         value = this.ret;
      }

      return value;
   }

   public boolean hasRet() {
      boolean present;
      if(this.ret != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static final class Builder extends Message.Builder<SyncOnlineStatusResponse, SyncOnlineStatusResponse.Builder> {
      public Integer ret;

      public SyncOnlineStatusResponse.Builder setRet(Integer ret) {
         this.ret = ret;
         return this;
      }

      @Override
      public SyncOnlineStatusResponse build() {
         return new SyncOnlineStatusResponse(this.ret, this.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_SyncOnlineStatusResponse extends ProtoAdapter<SyncOnlineStatusResponse> {
      public ProtoAdapter_SyncOnlineStatusResponse() {
         super(FieldEncoding.LENGTH_DELIMITED, SyncOnlineStatusResponse.class);
      }

      @Override
      public int encodedSize(SyncOnlineStatusResponse response) {
         // Must match encode field for field, counting tag 1 plus the raw unknown-field bytes.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + response.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SyncOnlineStatusResponse response) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
         writer.writeBytes(response.unknownFields());
      }

      @Override
      public SyncOnlineStatusResponse decode(ProtoReader reader) throws IOException {
         SyncOnlineStatusResponse.Builder builder = new SyncOnlineStatusResponse.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Anything but tag 1 is kept as an unknown field in the order read; repeated tag 1
            // values overwrite, so the last one wins.
            if(tag != 1) {
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            } else {
               builder.setRet(ProtoAdapter.UINT32.decode(reader));
            }
         }
      }

      @Override
      public SyncOnlineStatusResponse redact(SyncOnlineStatusResponse response) {
         // ret survives; only the unknown fields are dropped.
         SyncOnlineStatusResponse.Builder builder = response.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
