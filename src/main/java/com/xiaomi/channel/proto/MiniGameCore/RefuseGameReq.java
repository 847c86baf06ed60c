/*
 * Carries a room id string and a required AppInfo as a protobuf message, and converts it to and
 * from bytes with Wire. Its Builder refuses to build while either field is null. equals, hashCode
 * and redact call methods on both fields without null checks and depend on that rule. Decoding
 * fills a Builder tag by tag and ends in build(), so bytes missing either tag fail there instead
 * of producing a half-filled message. Unknown tags are kept and written back after the known ones.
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

public final class RefuseGameReq extends Message<RefuseGameReq, RefuseGameReq.Builder> {
   public static final ProtoAdapter<RefuseGameReq> ADAPTER = new RefuseGameReq.ProtoAdapter_RefuseGameReq();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_ROOMID = "";
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String roomId;
   @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER",
      label = WireField.Label.REQUIRED
   )
   public final AppInfo appInfo;

   /**
    * Neither constructor checks for null; only Builder.build() enforces that both fields are set.
    */
   public RefuseGameReq(String roomId, AppInfo appInfo) {
      this(roomId, appInfo, ByteString.EMPTY);
   }

   public RefuseGameReq(String roomId, AppInfo appInfo, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.roomId = roomId;
      this.appInfo = appInfo;
   }

   @Override
   public RefuseGameReq.Builder newBuilder() {
      RefuseGameReq.Builder builder = new RefuseGameReq.Builder();
      builder.roomId = this.roomId;
      builder.appInfo = this.appInfo;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof RefuseGameReq)) {
         return false;
      } else {
         RefuseGameReq that = (RefuseGameReq)other;
         // Calls roomId.equals and appInfo.equals directly, so it assumes both are non-null, as
         // build() guarantees.
         if(!this.unknownFields().equals(that.unknownFields()) || !this.roomId.equals(that.roomId) || !this.appInfo.equals(that.appInfo)) {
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
         // With unknown-field hash u, roomId hash r and appInfo hash a, the result is (u*37 +
         // r)*37 + a, wrapping on overflow. It is cached in the inherited field, where 0 means not
         // yet computed.
         result = (this.unknownFields().hashCode() * 37 + this.roomId.hashCode()) * 37 + this.appInfo.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", roomId=");
      builder.append(this.roomId);
      builder.append(", appInfo=");
      builder.append(this.appInfo);
      // Both fields are always appended, so the leading ", " is always there for the replace. For
      // example, roomId "r1" gives RefuseGameReq{roomId=r1, appInfo=…}, with appInfo's own
      // toString in place of the dots.
      return builder.replace(0, 2, "RefuseGameReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ProtoAdapter_RefuseGameReq extends ProtoAdapter<RefuseGameReq> {
      public ProtoAdapter_RefuseGameReq() {
         super(FieldEncoding.LENGTH_DELIMITED, RefuseGameReq.class);
      }

      @Override
      public RefuseGameReq decode(ProtoReader reader) throws IOException {
         RefuseGameReq.Builder builder = new RefuseGameReq.Builder();
         // The token must be passed back to endMessage when nextTag returns -1 at the end of this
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
               // A repeated tag overwrites the earlier value. An absent tag leaves its builder
               // field null, which makes the final build() throw.
               builder.setRoomId(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
               break;
            default:
               // Unknown tags are read by wire type and kept, so encode can write them back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, RefuseGameReq value) throws IOException {
         // Writes tag 1, then tag 2, then the kept unknown bytes; encodedSize must add up the same
         // three parts.
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomId);
         AppInfo.ADAPTER.encodeWithTag(writer, 2, value.appInfo);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public int encodedSize(RefuseGameReq value) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomId) + AppInfo.ADAPTER.encodedSizeWithTag(2, value.appInfo) + value.unknownFields().size();
      }

      @Override
      public RefuseGameReq redact(RefuseGameReq value) {
         RefuseGameReq.Builder builder = value.newBuilder();
         // Called without a null check, so the value must hold an appInfo; roomId is kept as it
         // is.
         builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<RefuseGameReq, RefuseGameReq.Builder> {
      public AppInfo appInfo;
      public String roomId;

      public RefuseGameReq.Builder setAppInfo(AppInfo appInfo) {
         this.appInfo = appInfo;
         return this;
      }

      public RefuseGameReq.Builder setRoomId(String roomId) {
         this.roomId = roomId;
         return this;
      }

      @Override
      public RefuseGameReq build() {
         // If either field is null, missingRequiredFields builds an exception naming the null
         // fields, and that exception is thrown here.
         if(this.roomId != null && this.appInfo != null) {
            return new RefuseGameReq(this.roomId, this.appInfo, super.buildUnknownFields());
         } else {
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.roomId, "roomId", this.appInfo, "appInfo");
         }
      }
   }
}
