/*
 * Pairs a zone user's ZoneUserInfo (tag 1) with a UserType (tag 2) as an immutable Wire protobuf
 * message. The nested adapter writes both fields and then any unknown bytes, and reads them back
 * into a Builder. A UserType number the adapter cannot map is kept as an unknown varint under tag
 * 2, so it does not fail the decode. The get methods return defaults for absent fields, and the
 * has methods report presence.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ZoneUser extends Message<ZoneUser, ZoneUser.Builder> {
   public static final ProtoAdapter<ZoneUser> ADAPTER = new ZoneUser.ProtoAdapter_ZoneUser();
   public static final UserType DEFAULT_USERTYPE = UserType.NORMAL;
   private static final long serialVersionUID = 0L;
   @WireField(
       tag = 1,
       adapter = "com.xiaomi.channel.proto.MiTalkZone.ZoneUserInfo#ADAPTER"
   )
   public final ZoneUserInfo zoneUserInfo;
   @WireField(
       tag = 2,
       adapter = "com.xiaomi.channel.proto.MiTalkZone.UserType#ADAPTER"
   )
   public final UserType userType;

   public ZoneUser(ZoneUserInfo zoneUserInfo, UserType userType) {
      this(zoneUserInfo, userType, ByteString.EMPTY);
   }

   /**
    * Both fields are stored as given and may be null; unknownFields carries the bytes of any tags
    * that were not recognised.
    */
   public ZoneUser(ZoneUserInfo zoneUserInfo, UserType userType, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.zoneUserInfo = zoneUserInfo;
      this.userType = userType;
   }

   @Override
   public ZoneUser.Builder newBuilder() {
      ZoneUser.Builder builder = new ZoneUser.Builder();
      builder.zoneUserInfo = this.zoneUserInfo;
      builder.userType = this.userType;
      // Keeping the unknown fields, including any unmapped UserType number, lets a rebuilt message
      // write them back out.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ZoneUser)) {
         return false;
      } else {
         ZoneUser o = (ZoneUser)other;
         // Equal only when the unknown bytes, the user info and the user type all match, with two
         // nulls counting as equal.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.zoneUserInfo, o.zoneUserInfo)?false:Internal.equals(this.userType, o.userType));
      }
   }

   @Override
   public int hashCode() {
      // Same cached-hash scheme as the other messages: 0 means not yet computed, and absent fields
      // add 0 after each multiply by 37.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.zoneUserInfo != null?this.zoneUserInfo.hashCode():0);
         result = result * 37 + (this.userType != null?this.userType.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Both fields are optional in the text; with neither set and no prefix to replace, the
      // result is just "ZoneUser{}".
      if(this.zoneUserInfo != null) {
         builder.append(", zoneUserInfo=");
         builder.append(this.zoneUserInfo);
      }

      if(this.userType != null) {
         builder.append(", userType=");
         builder.append(this.userType);
      }

      return builder.replace(0, 2, "ZoneUser{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final ZoneUser parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public ZoneUserInfo getZoneUserInfo() {
      // When no user info is set, a new ZoneUserInfo is built from an empty builder on every call.
      return this.zoneUserInfo == null?new ZoneUserInfo.Builder().build():this.zoneUserInfo;
   }

   public UserType getUserType() {
      return this.userType == null?new UserType.Builder().build():this.userType;
   }

   public boolean hasZoneUserInfo() {
      return this.zoneUserInfo != null;
   }

   public boolean hasUserType() {
      return this.userType != null;
   }

   private static final class ProtoAdapter_ZoneUser extends ProtoAdapter<ZoneUser> {
      public ProtoAdapter_ZoneUser() {
         super(FieldEncoding.LENGTH_DELIMITED, ZoneUser.class);
      }

      @Override
      public int encodedSize(ZoneUser value) {
         // This must match encode: both tagged fields plus the unknown bytes, with absent fields
         // adding nothing.
         return ZoneUserInfo.ADAPTER.encodedSizeWithTag(1, value.zoneUserInfo) + UserType.ADAPTER.encodedSizeWithTag(2, value.userType) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ZoneUser value) throws IOException {
         ZoneUserInfo.ADAPTER.encodeWithTag(writer, 1, value.zoneUserInfo);
         UserType.ADAPTER.encodeWithTag(writer, 2, value.userType);
         // Unknown fields are written last, so an unmapped UserType number kept under tag 2
         // follows the known fields on the wire.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public ZoneUser decode(ProtoReader reader) throws IOException {
         ZoneUser.Builder builder = new ZoneUser.Builder();
         // The token pairs with endMessage once nextTag signals the end with -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setZoneUserInfo(ZoneUserInfo.ADAPTER.decode(reader));
               break;
            case 2:
               // If the number read for tag 2 has no UserType constant, e.value holds it and it is
               // stored as an unknown varint under tag 2. For example, an unmapped value 7 leaves
               // userType as it was (null if never set), so hasUserType is false while the unknown
               // fields still hold tag 2 with 7.
               try {
                  builder.setUserType(UserType.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
               }
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Any other tag is read raw using the wire type from its header and kept for
               // re-encoding.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public ZoneUser redact(ZoneUser value) {
         // Only the nested user info is redacted and userType is kept; clearing the unknown fields
         // also discards any unmapped UserType number that was saved during decode.
         ZoneUser.Builder builder = value.newBuilder();
         if(builder.zoneUserInfo != null) {
            builder.zoneUserInfo = ZoneUserInfo.ADAPTER.redact(builder.zoneUserInfo);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Public mutable fields that decode and newBuilder assign directly, with chainable setters.
    */
   public static final class Builder extends Message.Builder<ZoneUser, ZoneUser.Builder> {
      public ZoneUserInfo zoneUserInfo;
      public UserType userType;

      public ZoneUser.Builder setZoneUserInfo(ZoneUserInfo zoneUserInfo) {
         this.zoneUserInfo = zoneUserInfo;
         return this;
      }

      public ZoneUser.Builder setUserType(UserType userType) {
         this.userType = userType;
         return this;
      }

      @Override
      public ZoneUser build() {
         // Builds the message from the current fields, nulls included, plus the unknown fields
         // collected so far.
         return new ZoneUser(this.zoneUserInfo, this.userType, this.buildUnknownFields());
      }
   }
}
