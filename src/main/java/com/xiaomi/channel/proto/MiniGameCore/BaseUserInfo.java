/*
 * Immutable Wire protobuf message for a user record: an unsigned 64-bit id at tag 1, then optional
 * url, nickname, unsigned 32-bit sex and a birthday string at tags 2 to 5. Instances are built
 * through Builder, decoded by ADAPTER by way of parseFrom, and encoded with toByteArray.
 * Unrecognized tags survive a decode and encode round trip as unknown fields. Absent fields stay
 * null: the getters map them to defaults, and the has methods expose whether each one was present.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class BaseUserInfo extends Message<BaseUserInfo, BaseUserInfo.Builder> {
   public static final ProtoAdapter<BaseUserInfo> ADAPTER = new BaseUserInfo.ProtoAdapter_BaseUserInfo();
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   public static final String DEFAULT_URL = "";
   public static final String DEFAULT_NICKNAME = "";
   public static final Integer DEFAULT_SEX = Integer.valueOf(0);
   public static final String DEFAULT_BIRTHDAY = "";
   private static final long serialVersionUID = 0L;
   /**
    * UINT64 maps onto a signed Long, so wire values at or above 2^63 appear here as negative
    * numbers.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String url;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String nickname;
   /**
    * UINT32 maps onto a signed Integer, so values at or above 2^31 read back as negative.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer sex;
   /**
    * The field is spelled with a capital B. Builder, equals, hashCode and toString all refer to it
    * by that exact name.
    */
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String Birthday;

   public BaseUserInfo(Long uuid, String url, String nickname, Integer sex, String birthday) {
      this(uuid, url, nickname, sex, birthday, ByteString.EMPTY);
   }

   /**
    * The parameter birthday lands in the field Birthday. unknownFields carries raw bytes for tags
    * 6 and up, or any other tag the decoder did not know.
    */
   public BaseUserInfo(Long uuid, String url, String nickname, Integer sex, String birthday, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.url = url;
      this.nickname = nickname;
      this.sex = sex;
      this.Birthday = birthday;
   }

   @Override
   public BaseUserInfo.Builder newBuilder() {
      // Copies all five values and the unknown bytes into a fresh builder, so editing the builder
      // never touches this immutable instance.
      BaseUserInfo.Builder builder = new BaseUserInfo.Builder();
      builder.uuid = this.uuid;
      builder.url = this.url;
      builder.nickname = this.nickname;
      builder.sex = this.sex;
      builder.Birthday = this.Birthday;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof BaseUserInfo)) {
         return false;
      } else {
         BaseUserInfo info = (BaseUserInfo)other;
         // All fields are compared with Internal.equals so that two nulls count as equal.
         return !this.unknownFields().equals(info.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.uuid, info.uuid) || !com.squareup.wire.internal.Internal.equals(this.url, info.url) || !com.squareup.wire.internal.Internal.equals(this.nickname, info.nickname) || !com.squareup.wire.internal.Internal.equals(this.sex, info.sex) || !com.squareup.wire.internal.Internal.equals(this.Birthday, info.Birthday)?false:true;
      }
   }

   @Override
   public int hashCode() {
      // Reuses the hash cached on Message. 0 means not computed yet, so an actual result of 0 is
      // recomputed each time.
      int result = this.hashCode;
      int partial;
      if(result == 0) {
         // partial and result take turns as the running total and the next field's hash. The chain
         // is ((((u*37+uuid)*37+url)*37+nickname)*37+sex)*37+Birthday, with null counting as 0 and
         // int overflow wrapping.
         partial = this.unknownFields().hashCode() * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
         int urlHash;
         if(this.url != null) {
            urlHash = this.url.hashCode();
         } else {
            urlHash = 0;
         }

         // Worked example with u=1, uuid=2, sex=1 and the other fields null. partial=39, then
         // result=(39*37)*37=53391, partial=53391*37=1975467, result=(1975467+1)*37=73092316, and
         // Birthday adds 0.
         result = (partial * 37 + urlHash) * 37;
         if(this.nickname != null) {
            partial = this.nickname.hashCode();
         } else {
            partial = 0;
         }

         partial = (result + partial) * 37;
         if(this.sex != null) {
            result = this.sex.hashCode();
         } else {
            result = 0;
         }

         result = (partial + result) * 37;
         if(this.Birthday != null) {
            partial = this.Birthday.hashCode();
         } else {
            partial = 0;
         }

         result += partial;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // uuid is printed even when null, as "uuid=null", while the optional fields below appear
      // only when present.
      builder.append(", uuid=");
      builder.append(this.uuid);
      if(this.url != null) {
         builder.append(", url=");
         builder.append(this.url);
      }

      if(this.nickname != null) {
         builder.append(", nickname=");
         builder.append(this.nickname);
      }

      if(this.sex != null) {
         builder.append(", sex=");
         builder.append(this.sex);
      }

      if(this.Birthday != null) {
         builder.append(", Birthday=");
         builder.append(this.Birthday);
      }

      // Swaps the leading ", " for the type name, for example BaseUserInfo{uuid=5, nickname=bob}.
      builder.replace(0, 2, "BaseUserInfo{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final BaseUserInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Absent uuid returns DEFAULT_UUID (0). Call hasUuid first when 0 must be told apart from
    * missing.
    */
   public Long getUuid() {
      Long result;
      if(this.uuid == null) {
         result = DEFAULT_UUID;
      } else {
         result = this.uuid;
      }

      return result;
   }

   public String getUrl() {
      String result;
      if(this.url == null) {
         result = "";
      } else {
         result = this.url;
      }

      return result;
   }

   public String getNickname() {
      String result;
      if(this.nickname == null) {
         result = "";
      } else {
         result = this.nickname;
      }

      return result;
   }

   /**
    * Returns DEFAULT_SEX (0) when the field is absent, which is indistinguishable here from an
    * explicit 0.
    */
   public Integer getSex() {
      Integer result;
      if(this.sex == null) {
         result = DEFAULT_SEX;
      } else {
         result = this.sex;
      }

      return result;
   }

   /**
    * Reads the capitalised Birthday field and falls back to an empty string.
    */
   public String getBirthday() {
      String result;
      if(this.Birthday == null) {
         result = "";
      } else {
         result = this.Birthday;
      }

      return result;
   }

   public boolean hasUuid() {
      boolean result;
      if(this.uuid != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasUrl() {
      boolean result;
      if(this.url != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasNickname() {
      boolean result;
      if(this.nickname != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasSex() {
      boolean result;
      if(this.sex != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasBirthday() {
      boolean result;
      if(this.Birthday != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static final class ProtoAdapter_BaseUserInfo extends ProtoAdapter<BaseUserInfo> {
      public ProtoAdapter_BaseUserInfo() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, BaseUserInfo.class);
      }

      @Override
      public int encodedSize(BaseUserInfo value) {
         // Sums the tagged size of each of the five fields plus the unknown bytes. Null fields
         // contribute zero, and a UINT32 or UINT64 varint grows with magnitude.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.sex) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.Birthday) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, BaseUserInfo value) throws IOException {
         // Fields are written in tag order, with null ones omitted, followed by the untouched
         // unknown bytes.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.sex);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.Birthday);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public BaseUserInfo decode(ProtoReader reader) throws IOException {
         BaseUserInfo.Builder builder = new BaseUserInfo.Builder();
         // The token pairs with endMessage below, which verifies that the reader stopped exactly
         // at this message's end.
         long token = reader.beginMessage();

         while(true) {
            // Loops until nextTag reports -1 for the end of this message. Tags may arrive in any
            // order.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // Each case overwrites the builder field, so a duplicated tag keeps only its last
               // value.
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setNickname(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setSex(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.setBirthday(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Unknown tags are decoded with the raw adapter for their wire type and stored, so
               // re-encoding reproduces them.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public BaseUserInfo redact(BaseUserInfo value) {
         // Only the unknown fields are dropped. None of the five declared fields is blanked.
         BaseUserInfo.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Public mutable fields plus chaining setters. A single builder can be reused, but each build()
    * creates a new immutable message.
    */
   public static final class Builder extends Message.Builder<BaseUserInfo, BaseUserInfo.Builder> {
      public String Birthday;
      public String nickname;
      public Integer sex;
      public String url;
      public Long uuid;

      public BaseUserInfo.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public BaseUserInfo.Builder setUrl(String url) {
         this.url = url;
         return this;
      }

      public BaseUserInfo.Builder setNickname(String nickname) {
         this.nickname = nickname;
         return this;
      }

      public BaseUserInfo.Builder setSex(Integer sex) {
         this.sex = sex;
         return this;
      }

      public BaseUserInfo.Builder setBirthday(String birthday) {
         this.Birthday = birthday;
         return this;
      }

      @Override
      public BaseUserInfo build() {
         // No field is validated here: any of the five may be null in the result.
         return new BaseUserInfo(this.uuid, this.url, this.nickname, this.sex, this.Birthday, super.buildUnknownFields());
      }
   }
}
