/*
 * Immutable protobuf message built on the Wire runtime, holding an INT32 at tag 1 and a string at
 * tag 2. Instances come from the constructors, from Builder.build, or from ADAPTER.decode by way
 * of parseFrom, and toByteArray encodes them through ADAPTER. Tags that the decoder does not
 * recognize are kept as unknown-field bytes and written back after the known fields, so a decode
 * and encode round trip keeps them. The getters substitute defaults for absent fields, while the
 * has methods report whether a value was actually present.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class AppInfo extends Message<AppInfo, AppInfo.Builder> {
   /**
    * The one adapter for this type. The constructors hand it to Message, toByteArray and parseFrom
    * call it, and CloseIMReq's adapter uses it for its nested field.
    */
   public static final ProtoAdapter<AppInfo> ADAPTER = new AppInfo.ProtoAdapter_AppInfo();
   public static final Integer DEFAULT_WIFI = Integer.valueOf(0);
   public static final String DEFAULT_VERSION = "";
   private static final long serialVersionUID = 0L;
   /**
    * Tag 1, written as a varint INT32. A null value means the field was absent, which hasWifi
    * detects.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer wifi;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String version;

   public AppInfo(Integer wifi, String version) {
      this(wifi, version, ByteString.EMPTY);
   }

   /**
    * Base constructor. unknownFields holds the raw bytes of unrecognized tags so they can be
    * re-encoded unchanged.
    */
   public AppInfo(Integer wifi, String version, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.wifi = wifi;
      this.version = version;
   }

   @Override
   public AppInfo.Builder newBuilder() {
      // Seeds a Builder with this message's values and unknown bytes, so calling build() on an
      // unchanged builder yields an equal message.
      AppInfo.Builder builder = new AppInfo.Builder();
      builder.wifi = this.wifi;
      builder.version = this.version;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof AppInfo)) {
         return false;
      } else {
         AppInfo info = (AppInfo)other;
         // Unknown bytes are compared as well, so two messages with the same wifi and version but
         // different unrecognized fields are not equal.
         return !this.unknownFields().equals(info.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.wifi, info.wifi) || !com.squareup.wire.internal.Internal.equals(this.version, info.version)?false:true;
      }
   }

   @Override
   public int hashCode() {
      // Message caches the hash in its hashCode field, where 0 means not yet computed. A hash that
      // really works out to 0 is therefore recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Computes (u*37 + w)*37 + v, where a null field counts as 0. For example, u=1, wifi=2
         // and a version hash of 3 give (37+2)*37+3 = 1446.
         result = (result * 37 + (this.wifi != null ? this.wifi.hashCode() : 0)) * 37 + (this.version != null ? this.version.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder()).append(", wifi=").append(this.wifi).append(", version=").append(this.version);
      // Every part starts with ", ", so replacing the first two characters gives, for example,
      // AppInfo{wifi=1, version=a}.
      builder.replace(0, 2, "AppInfo{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final AppInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Returns DEFAULT_WIFI (0) when the field is absent, so a missing wifi and an explicit 0 look
    * the same here. Use hasWifi to tell them apart.
    */
   public Integer getWifi() {
      Integer result;
      if(this.wifi == null) {
         result = DEFAULT_WIFI;
      } else {
         result = this.wifi;
      }

      return result;
   }

   /**
    * Falls back to an empty string for an absent version. hasVersion separates that case from a
    * version sent as empty.
    */
   public String getVersion() {
      String result;
      if(this.version == null) {
         result = "";
      } else {
         result = this.version;
      }

      return result;
   }

   public boolean hasWifi() {
      boolean result;
      if(this.wifi != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasVersion() {
      boolean result;
      if(this.version != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static final class ProtoAdapter_AppInfo extends ProtoAdapter<AppInfo> {
      public ProtoAdapter_AppInfo() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, AppInfo.class);
      }

      @Override
      public int encodedSize(AppInfo value) {
         // Sum of each field's tagged size plus the raw unknown bytes. Wire's encodedSizeWithTag
         // counts a null field as zero bytes, matching encode, which skips it.
         return ProtoAdapter.INT32.encodedSizeWithTag(1, value.wifi) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.version) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, AppInfo value) throws IOException {
         // Known fields are written in tag order, and the preserved unknown bytes are appended
         // verbatim after them.
         ProtoAdapter.INT32.encodeWithTag(writer, 1, value.wifi);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public AppInfo decode(ProtoReader reader) throws IOException {
         AppInfo.Builder builder = new AppInfo.Builder();
         // The token from beginMessage must go back to endMessage, which checks that exactly this
         // message's bytes were consumed.
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 once this message's bytes are exhausted. That is the only exit
            // from the loop.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag calls the setter again, so the last occurrence wins.
               builder.setWifi(ProtoAdapter.INT32.decode(reader));
               break;
            case 2:
               builder.setVersion(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // An unrecognized tag is read in its raw wire encoding and kept on the builder
               // instead of being skipped.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public AppInfo redact(AppInfo value) {
         // Redaction only strips the unknown fields; wifi and version pass through unchanged.
         AppInfo.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<AppInfo, AppInfo.Builder> {
      public String version;
      public Integer wifi;

      public AppInfo.Builder setWifi(Integer wifi) {
         this.wifi = wifi;
         return this;
      }

      public AppInfo.Builder setVersion(String version) {
         this.version = version;
         return this;
      }

      @Override
      public AppInfo build() {
         // Passes along the unknown-field bytes gathered by addUnknownField and addUnknownFields.
         return new AppInfo(this.wifi, this.version, super.buildUnknownFields());
      }
   }
}
