/*
 * Holds one user's profile record as a Wire protobuf message and converts it to and from bytes. An
 * instance comes from the constructors, from Builder.build(), or from UserInfoAdapter.decode,
 * which reads tagged fields from a ProtoReader into a Builder and then builds it. toByteArray and
 * parseFrom pass the whole message to ADAPTER. Any field may be null, which means it is absent on
 * the wire: the get methods turn null into a default of 0 or an empty string, and the has methods
 * report whether a value was set. Tags the adapter does not recognize are kept as unknown fields
 * and written back after the known ones on encode.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
   /**
    * Single adapter instance that every constructor passes to the Message superclass and that
    * toByteArray and parseFrom use.
    */
   public static final ProtoAdapter<UserInfo> ADAPTER = new UserInfo.UserInfoAdapter();
   /**
    * These are the values the numeric get methods return when the matching field is null;
    * getNickname and getSign return an empty string literal rather than reading DEFAULT_NICKNAME
    * or DEFAULT_SIGN.
    */
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   public static final Long DEFAULT_AVATAR = Long.valueOf(0L);
   public static final String DEFAULT_NICKNAME = "";
   public static final String DEFAULT_SIGN = "";
   public static final Integer DEFAULT_GENDER = Integer.valueOf(0);
   public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
   public static final Integer DEFAULT_BADGE = Integer.valueOf(0);
   public static final Long DEFAULT_UPDATETIME = Long.valueOf(0L);
   /**
    * Required by the schema, yet it may be null. equals and hashCode treat a null uuid as an absent
    * field.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   /**
    * Tags 2 to 8 carry no REQUIRED label, so the adapter writes each of them only when it is
    * non-null.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long avatar;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String nickname;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String sign;
   /**
    * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back as
    * negative here; the same holds for the UINT64 fields above Long.MAX_VALUE.
    */
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer gender;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer level;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer badge;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long updateTime;
   private static final long serialVersionUID = 0L;

   /**
    * Convenience form that records no unknown fields.
    */
   public UserInfo(Long uuid, Long avatar, String nickname, String sign, Integer gender, Integer level, Integer badge, Long updateTime) {
      this(uuid, avatar, nickname, sign, gender, level, badge, updateTime, ByteString.EMPTY);
   }

   /**
    * Stores every value as given, with no null checks; unknownFields holds the raw bytes of
    * unrecognized tags, which encode appends after the known fields.
    */
   public UserInfo(Long uuid, Long avatar, String nickname, String sign, Integer gender, Integer level, Integer badge, Long updateTime, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.avatar = avatar;
      this.nickname = nickname;
      this.sign = sign;
      this.gender = gender;
      this.level = level;
      this.badge = badge;
      this.updateTime = updateTime;
   }

   @Override
   public UserInfo.Builder newBuilder() {
      // Copies every field and the unknown-field bytes, so calling build() on an untouched builder
      // yields a message equal to this one.
      UserInfo.Builder builder = new UserInfo.Builder();
      builder.uuid = this.uuid;
      builder.avatar = this.avatar;
      builder.nickname = this.nickname;
      builder.sign = this.sign;
      builder.gender = this.gender;
      builder.level = this.level;
      builder.badge = this.badge;
      builder.updateTime = this.updateTime;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof UserInfo)) {
         return false;
      } else {
         UserInfo info = (UserInfo)o;
         // Compares the unknown-field bytes first, then each field in tag order with null-safe
         // equality. Two messages that differ only in an unrecognized tag are therefore unequal.
         return !this.unknownFields().equals(info.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.uuid, info.uuid)?false:(!com.squareup.wire.internal.Internal.equals(this.avatar, info.avatar)?false:(!com.squareup.wire.internal.Internal.equals(this.nickname, info.nickname)?false:(!com.squareup.wire.internal.Internal.equals(this.sign, info.sign)?false:(!com.squareup.wire.internal.Internal.equals(this.gender, info.gender)?false:(!com.squareup.wire.internal.Internal.equals(this.level, info.level)?false:(!com.squareup.wire.internal.Internal.equals(this.badge, info.badge)?false:com.squareup.wire.internal.Internal.equals(this.updateTime, info.updateTime))))))));
      }
   }

   @Override
   public int hashCode() {
      // The cached value lives in the Message base class and 0 marks it as not yet computed, so a
      // message whose hash works out to 0 recomputes it on every call.
      int hashCode = this.hashCode;
      if(hashCode == 0) {
         // Folds the unknown bytes and then the eight fields in tag order with a multiplier of 37,
         // counting a null field as 0; caching is sound because every field is final.
         hashCode = (((((((this.unknownFields().hashCode() * 37 + (this.uuid != null?this.uuid.hashCode():0)) * 37 + (this.avatar != null?this.avatar.hashCode():0)) * 37 + (this.nickname != null?this.nickname.hashCode():0)) * 37 + (this.sign != null?this.sign.hashCode():0)) * 37 + (this.gender != null?this.gender.hashCode():0)) * 37 + (this.level != null?this.level.hashCode():0)) * 37 + (this.badge != null?this.badge.hashCode():0)) * 37 + (this.updateTime != null?this.updateTime.hashCode():0);
         this.hashCode = hashCode;
      }

      return hashCode;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // uuid is always appended, even as uuid=null, while the other fields appear only when set.
      builder.append(", uuid=");
      builder.append(this.uuid);
      if(this.avatar != null) {
         builder.append(", avatar=");
         builder.append(this.avatar);
      }

      if(this.nickname != null) {
         builder.append(", nickname=");
         builder.append(this.nickname);
      }

      if(this.sign != null) {
         builder.append(", sign=");
         builder.append(this.sign);
      }

      if(this.gender != null) {
         builder.append(", gender=");
         builder.append(this.gender);
      }

      if(this.level != null) {
         builder.append(", level=");
         builder.append(this.level);
      }

      if(this.badge != null) {
         builder.append(", badge=");
         builder.append(this.badge);
      }

      if(this.updateTime != null) {
         builder.append(", updateTime=");
         builder.append(this.updateTime);
      }

      // Replaces the leading ", " with the class name: uuid=5 and nickname=a give
      // "UserInfo{uuid=5, nickname=a}".
      return builder.replace(0, 2, "UserInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Decodes a whole byte array; a missing uuid does not make it fail, because build() checks no
    * fields.
    */
   public static final UserInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Returns 0 for an unset uuid, so callers that must tell 0 apart from absent need hasUuid.
    */
   public Long getUuid() {
      return this.uuid == null?DEFAULT_UUID:this.uuid;
   }

   public Long getAvatar() {
      return this.avatar == null?DEFAULT_AVATAR:this.avatar;
   }

   public String getNickname() {
      return this.nickname == null?"":this.nickname;
   }

   public String getSign() {
      return this.sign == null?"":this.sign;
   }

   public Integer getGender() {
      return this.gender == null?DEFAULT_GENDER:this.gender;
   }

   public Integer getLevel() {
      return this.level == null?DEFAULT_LEVEL:this.level;
   }

   public Integer getBadge() {
      return this.badge == null?DEFAULT_BADGE:this.badge;
   }

   public Long getUpdateTime() {
      return this.updateTime == null?DEFAULT_UPDATETIME:this.updateTime;
   }

   /**
    * Each has method is true exactly when its field is non-null, whether the value came from the
    * wire or from a setter.
    */
   public boolean hasUuid() {
      return this.uuid != null;
   }

   public boolean hasAvatar() {
      return this.avatar != null;
   }

   public boolean hasNickname() {
      return this.nickname != null;
   }

   public boolean hasSign() {
      return this.sign != null;
   }

   public boolean hasGender() {
      return this.gender != null;
   }

   public boolean hasLevel() {
      return this.level != null;
   }

   public boolean hasBadge() {
      return this.badge != null;
   }

   public boolean hasUpdateTime() {
      return this.updateTime != null;
   }

   /**
    * Mutable staging object whose fields are public and whose setters return the builder for
    * chaining.
    */
   public static final class Builder extends Message.Builder<UserInfo, UserInfo.Builder> {
      public Long uuid;
      public Long avatar;
      public String nickname;
      public String sign;
      public Integer gender;
      public Integer level;
      public Integer badge;
      public Long updateTime;

      public UserInfo.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public UserInfo.Builder setAvatar(Long avatar) {
         this.avatar = avatar;
         return this;
      }

      public UserInfo.Builder setNickname(String nickname) {
         this.nickname = nickname;
         return this;
      }

      public UserInfo.Builder setSign(String sign) {
         this.sign = sign;
         return this;
      }

      public UserInfo.Builder setGender(Integer gender) {
         this.gender = gender;
         return this;
      }

      public UserInfo.Builder setLevel(Integer level) {
         this.level = level;
         return this;
      }

      public UserInfo.Builder setBadge(Integer badge) {
         this.badge = badge;
         return this;
      }

      public UserInfo.Builder setUpdateTime(Long updateTime) {
         this.updateTime = updateTime;
         return this;
      }

      @Override
      public UserInfo build() {
         // Performs no required-field check, so input that lacks tag 1 still builds, with uuid
         // null.
         return new UserInfo(this.uuid, this.avatar, this.nickname, this.sign, this.gender, this.level, this.badge, this.updateTime, super.buildUnknownFields());
      }
   }

   private static final class UserInfoAdapter extends ProtoAdapter<UserInfo> {
      public UserInfoAdapter() {
         // LENGTH_DELIMITED means that when this message is nested inside another, it is written
         // as a length-prefixed field.
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
      }

      @Override
      public int encodedSize(UserInfo info) {
         // Null fields contribute 0 bytes, so the total counts only set fields plus the raw
         // unknown bytes; it must agree with what encode writes.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, info.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, info.avatar) + ProtoAdapter.STRING.encodedSizeWithTag(3, info.nickname) + ProtoAdapter.STRING.encodedSizeWithTag(4, info.sign) + ProtoAdapter.UINT32.encodedSizeWithTag(5, info.gender) + ProtoAdapter.UINT32.encodedSizeWithTag(6, info.level) + ProtoAdapter.UINT32.encodedSizeWithTag(7, info.badge) + ProtoAdapter.UINT64.encodedSizeWithTag(8, info.updateTime) + info.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, UserInfo info) throws IOException {
         // Writes the known fields in ascending tag order, skipping nulls, then appends the
         // unknown-field bytes untouched.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, info.uuid);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, info.avatar);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, info.nickname);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, info.sign);
         ProtoAdapter.UINT32.encodeWithTag(writer, 5, info.gender);
         ProtoAdapter.UINT32.encodeWithTag(writer, 6, info.level);
         ProtoAdapter.UINT32.encodeWithTag(writer, 7, info.badge);
         ProtoAdapter.UINT64.encodeWithTag(writer, 8, info.updateTime);
         writer.writeBytes(info.unknownFields());
      }

      @Override
      public UserInfo decode(ProtoReader reader) throws IOException {
         UserInfo.Builder builder = new UserInfo.Builder();
         // beginMessage and endMessage bracket the read so the reader keeps to this message's
         // boundary; nextTag returns -1 once that boundary is reached.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // A repeated tag calls its setter again, so the last value on the wire wins.
            switch(tag) {
            case 1:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               builder.setNickname(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setSign(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.setGender(ProtoAdapter.UINT32.decode(reader));
               break;
            case 6:
               builder.setLevel(ProtoAdapter.UINT32.decode(reader));
               break;
            case 7:
               builder.setBadge(ProtoAdapter.UINT32.decode(reader));
               break;
            case 8:
               builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // An unrecognized tag is read with the raw adapter for its wire type and kept on
               // the builder, so it survives a later encode.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public UserInfo redact(UserInfo info) {
         // Redaction here drops only the unknown fields; every known field, nickname and sign
         // included, is kept.
         UserInfo.Builder builder = info.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
