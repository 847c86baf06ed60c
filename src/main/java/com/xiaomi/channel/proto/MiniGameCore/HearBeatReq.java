/*
 * Wraps a single required AppInfo (tag 1) as an immutable Wire protobuf message, which toByteArray
 * serializes. The Builder insists that appInfo is set, and equals, hashCode and redact rely on
 * that by dereferencing it directly. The nested adapter encodes the field and decodes tag 1 back,
 * keeping any other tag as an unknown field.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HearBeatReq extends Message<HearBeatReq, HearBeatReq.Builder> {
   public static final ProtoAdapter<HearBeatReq> ADAPTER = new HearBeatReq.ProtoAdapter_HearBeatReq();
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER",
      label = WireField.Label.REQUIRED
   )
   public final AppInfo appInfo;

   public HearBeatReq(AppInfo appInfo) {
      this(appInfo, ByteString.EMPTY);
   }

   /**
    * Unlike build(), this accepts a null appInfo without a check; equals and hashCode would then
    * throw when they dereference it.
    */
   public HearBeatReq(AppInfo appInfo, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.appInfo = appInfo;
   }

   @Override
   public Builder newBuilder() {
      HearBeatReq.Builder builder = new HearBeatReq.Builder();
      builder.appInfo = this.appInfo;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof HearBeatReq)) {
         return false;
      } else {
         HearBeatReq other = (HearBeatReq)o;
         // Equality includes the unknown fields alongside appInfo.
         return this.unknownFields().equals(other.unknownFields()) && this.appInfo.equals(other.appInfo);
      }
   }

   @Override
   public int hashCode() {
      // Cached in the inherited hashCode field, with 0 meaning not yet computed.
      int cached = this.hashCode;
      int result = cached;
      if(cached == 0) {
         result = this.unknownFields().hashCode() * 37 + this.appInfo.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", appInfo=");
      builder.append(this.appInfo);
      // Replaces the leading ", " with the prefix, giving HearBeatReq{appInfo=...}.
      StringBuilder replaced = builder.replace(0, 2, "HearBeatReq{");
      replaced.append('}');
      return replaced.toString();
   }

   /**
    * Serializes through ADAPTER.encode into a new byte array holding tag 1 and any unknown fields.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ProtoAdapter_HearBeatReq extends ProtoAdapter<HearBeatReq> {
      public ProtoAdapter_HearBeatReq() {
         super(FieldEncoding.LENGTH_DELIMITED, HearBeatReq.class);
      }

      @Override
      public int encodedSize(HearBeatReq value) {
         // Must match the byte count encode produces, because Wire relies on this size for the
         // length prefix when the message is nested.
         return AppInfo.ADAPTER.encodedSizeWithTag(1, value.appInfo) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, HearBeatReq value) throws IOException {
         AppInfo.ADAPTER.encodeWithTag(writer, 1, value.appInfo);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public HearBeatReq decode(ProtoReader reader) throws IOException {
         HearBeatReq.Builder builder = new HearBeatReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Any tag other than 1 is kept as an unknown field; a repeated tag 1 overwrites, so
            // the last AppInfo read wins.
            if(tag != 1) {
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            } else {
               builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
            }
         }
      }

      @Override
      public HearBeatReq redact(HearBeatReq value) {
         HearBeatReq.Builder builder = value.newBuilder();
         // Redacted without a null check, relying on appInfo being present as build() guarantees.
         builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<HearBeatReq, HearBeatReq.Builder> {
      public AppInfo appInfo;

      @Override
      public HearBeatReq build() {
         // Rejects a missing appInfo, so bytes lacking tag 1 also fail here during decode rather
         // than yielding a partial message.
         if(this.appInfo == null) {
            throw Internal.missingRequiredFields(new Object[]{this.appInfo, "appInfo"});
         } else {
            return new HearBeatReq(this.appInfo, super.buildUnknownFields());
         }
      }

      public HearBeatReq.Builder setAppInfo(AppInfo appInfo) {
         this.appInfo = appInfo;
         return this;
      }
   }
}
