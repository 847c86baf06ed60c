/*
 * Holds one response message with a required status code, optional profile fields (numeric avatar,
 * nick, age, constellation, location) and a repeated list of GameInfo entries, and converts it to
 * and from protobuf wire format through the Wire library. Instances have only final fields;
 * changes go through newBuilder(), which copies every field and the unknown fields into a mutable
 * Builder whose build() creates a new message. The nested adapter reads fields by tag into a
 * Builder and writes them back in tag order 1 to 7, followed by any unknown fields kept from
 * decoding. Getters substitute a default or empty value when a field is null, while the has
 * methods tell whether it was set.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SelectGameRsp extends Message<SelectGameRsp, SelectGameRsp.Builder> {
   /**
    * Shared by encode, decode, parseFrom and redact, and handed to the Message superclass in the
    * constructor so the base class works with this type's adapter.
    */
   public static final ProtoAdapter<SelectGameRsp> ADAPTER = new SelectGameRsp.ProtoAdapter_SelectGameRsp();
   /**
    * Values the numeric getters report when the matching field is null; the string getters return
    * a literal empty string rather than the string constants.
    */
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   public static final Long DEFAULT_AVATAR = Long.valueOf(0L);
   public static final String DEFAULT_NICK = "";
   public static final Integer DEFAULT_AGE = Integer.valueOf(0);
   public static final String DEFAULT_CONSTELLATION = "";
   public static final String DEFAULT_LOCATION = "";
   private static final long serialVersionUID = 0L;
   /**
    * Tag 1 is marked REQUIRED and read as an unsigned 32-bit varint into a Java Integer, so wire
    * values above 2147483647 appear as negative numbers.
    */
   @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32",   label = WireField.Label.REQUIRED  )
   public final Integer retCode;
   /**
    * Unsigned 64-bit varint held in a Long; like tags 3 to 6 it is optional and stays null when
    * absent from the input.
    */
   @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64"   )
   public final Long avatar;
   @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING"   )
   public final String nick;
   @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32"   )
   public final Integer age;
   @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING"   )
   public final String constellation;
   @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING"   )
   public final String location;
   /**
    * Repeated tag 7: each occurrence on the wire adds one GameInfo, encoded and decoded with
    * GameInfo's own adapter.
    */
   @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.GameBusi.GameInfo#ADAPTER",   label = WireField.Label.REPEATED  )
   public final List<GameInfo> gameList;

   /**
    * Convenience form for messages built in code, with no unknown fields.
    */
   public SelectGameRsp(Integer retCode, Long avatar, String nick, Integer age, String constellation, String location, List<GameInfo> gameList) {
      this(retCode, avatar, nick, age, constellation, location, gameList, ByteString.EMPTY);
   }

   public SelectGameRsp(Integer retCode, Long avatar, String nick, Integer age, String constellation, String location, List<GameInfo> gameList, ByteString unknownFields) {
      // The superclass keeps the unknown-field bytes so equals, hashCode and encode can use them.
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.avatar = avatar;
      this.nick = nick;
      this.age = age;
      this.constellation = constellation;
      this.location = location;
      // Stores an unmodifiable copy, so later changes to the caller's or a Builder's list do not
      // reach this message.
      this.gameList = Internal.immutableCopyOf("gameList", gameList);
   }

   @Override
   public SelectGameRsp.Builder newBuilder() {
      SelectGameRsp.Builder builder = new SelectGameRsp.Builder();
      builder.retCode = this.retCode;
      builder.avatar = this.avatar;
      builder.nick = this.nick;
      builder.age = this.age;
      builder.constellation = this.constellation;
      builder.location = this.location;
      // A mutable copy, so adding to the builder's list leaves this message's list unchanged.
      builder.gameList = Internal.copyOf("gameList", this.gameList);
      // Carries unknown fields over so a rebuilt message still re-encodes them.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof SelectGameRsp)) {
         return false;
      } else {
         SelectGameRsp o = (SelectGameRsp)other;
         // Unknown fields are compared first, then each field in tag order with null-safe
         // Internal.equals; two messages that differ only in unrecognised tags are therefore not
         // equal.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.retCode, o.retCode)?false:(!Internal.equals(this.avatar, o.avatar)?false:(!Internal.equals(this.nick, o.nick)?false:(!Internal.equals(this.age, o.age)?false:(!Internal.equals(this.constellation, o.constellation)?false:(!Internal.equals(this.location, o.location)?false:this.gameList.equals(o.gameList)))))));
      }
   }

   @Override
   public int hashCode() {
      // this.hashCode is a cache kept in the Message base; 0 means not yet computed, so a result
      // that really is 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Each step multiplies by 37 and adds the field's hash, with null counting as 0; for
         // example an unknown-field hash h and retCode 5 give h*37+5 before avatar is folded in.
         result = result * 37 + (this.retCode != null?this.retCode.hashCode():0);
         result = result * 37 + (this.avatar != null?this.avatar.hashCode():0);
         result = result * 37 + (this.nick != null?this.nick.hashCode():0);
         result = result * 37 + (this.age != null?this.age.hashCode():0);
         result = result * 37 + (this.constellation != null?this.constellation.hashCode():0);
         result = result * 37 + (this.location != null?this.location.hashCode():0);
         result = result * 37 + this.gameList.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // retCode is always appended, so the text always starts with ", " and replace(0, 2, ...)
      // swaps that prefix for the class name; retCode 0 with only nick "a" set yields
      // SelectGameRsp{retCode=0, nick=a}.
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(this.avatar != null) {
         builder.append(", avatar=");
         builder.append(this.avatar);
      }

      if(this.nick != null) {
         builder.append(", nick=");
         builder.append(this.nick);
      }

      if(this.age != null) {
         builder.append(", age=");
         builder.append(this.age);
      }

      if(this.constellation != null) {
         builder.append(", constellation=");
         builder.append(this.constellation);
      }

      if(this.location != null) {
         builder.append(", location=");
         builder.append(this.location);
      }

      // The list is printed only when non-empty, whereas the other optional fields are skipped
      // only when null.
      if(!this.gameList.isEmpty()) {
         builder.append(", gameList=");
         builder.append(this.gameList);
      }

      return builder.replace(0, 2, "SelectGameRsp{").append('}').toString();
   }

   /**
    * Decodes one whole serialized message from the array; malformed input surfaces as IOException
    * from the adapter.
    */
   public static final SelectGameRsp parseFrom(byte[] byteString) throws IOException {
      return ADAPTER.decode(byteString);
   }

   public Integer getRetCode() {
      return this.retCode == null?DEFAULT_RETCODE:this.retCode;
   }

   public Long getAvatar() {
      return this.avatar == null?DEFAULT_AVATAR:this.avatar;
   }

   public String getNick() {
      return this.nick == null?"":this.nick;
   }

   public Integer getAge() {
      return this.age == null?DEFAULT_AGE:this.age;
   }

   public String getConstellation() {
      return this.constellation == null?"":this.constellation;
   }

   public String getLocation() {
      return this.location == null?"":this.location;
   }

   public List<GameInfo> getGameListList() {
      return this.gameList == null?new ArrayList<GameInfo>():this.gameList;
   }

   /**
    * The has methods expose what the getters hide behind defaults: with age null, getAge() gives 0
    * while hasAge() gives false.
    */
   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasAvatar() {
      return this.avatar != null;
   }

   public boolean hasNick() {
      return this.nick != null;
   }

   public boolean hasAge() {
      return this.age != null;
   }

   public boolean hasConstellation() {
      return this.constellation != null;
   }

   public boolean hasLocation() {
      return this.location != null;
   }

   public boolean hasGameListList() {
      return this.gameList != null;
   }

   private static final class ProtoAdapter_SelectGameRsp extends ProtoAdapter<SelectGameRsp> {
      public ProtoAdapter_SelectGameRsp() {
         // LENGTH_DELIMITED because a nested message of this type is written as a byte-length
         // prefix followed by its fields.
         super(FieldEncoding.LENGTH_DELIMITED, SelectGameRsp.class);
      }

      @Override
      public int encodedSize(SelectGameRsp value) {
         // Must agree with encode field for field so a length prefix written for a nested message
         // is correct; null fields add 0 and unknown fields add their raw byte count.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nick) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.age) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.constellation) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.location) + GameInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.gameList) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SelectGameRsp value) throws IOException {
         // Fields go out in tag order; Wire's encodeWithTag writes nothing for a null value, so
         // unset optional fields produce no bytes.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nick);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.age);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.constellation);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, value.location);
         GameInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.gameList);
         // Unknown fields captured during decode are appended unchanged after the known ones.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public SelectGameRsp decode(ProtoReader reader) throws IOException {
         SelectGameRsp.Builder builder = new SelectGameRsp.Builder();
         // The token from beginMessage is handed back to endMessage once nextTag returns -1, which
         // marks the end of this message's bytes.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If a scalar tag appears more than once, the setter overwrites, so the last value
               // read wins.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               builder.setNick(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setAge(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.setConstellation(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setLocation(ProtoAdapter.STRING.decode(reader));
               break;
            case 7:
               // Appends directly to the builder's mutable list, one element per tag-7 record in
               // wire order.
               builder.gameList.add(GameInfo.ADAPTER.decode(reader));
               break;
            default:
               // Unrecognised tags are read with the raw adapter for their wire type and kept, so
               // encoding the result writes them back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public SelectGameRsp redact(SelectGameRsp value) {
         SelectGameRsp.Builder builder = value.newBuilder();
         // Each GameInfo is redacted through its own adapter and unknown fields are dropped; the
         // scalar fields here are kept as they are.
         Internal.redactElements(builder.gameList, GameInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<SelectGameRsp, SelectGameRsp.Builder> {
      public Integer retCode;
      public Long avatar;
      public String nick;
      public Integer age;
      public String constellation;
      public String location;
      public List<GameInfo> gameList;

      public Builder() {
         // Starts with an empty mutable list so decode and addAllGameList can append without a
         // null check.
         this.gameList = Internal.newMutableList();
      }

      public SelectGameRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public SelectGameRsp.Builder setAvatar(Long avatar) {
         this.avatar = avatar;
         return this;
      }

      public SelectGameRsp.Builder setNick(String nick) {
         this.nick = nick;
         return this;
      }

      public SelectGameRsp.Builder setAge(Integer age) {
         this.age = age;
         return this;
      }

      public SelectGameRsp.Builder setConstellation(String constellation) {
         this.constellation = constellation;
         return this;
      }

      public SelectGameRsp.Builder setLocation(String location) {
         this.location = location;
         return this;
      }

      public SelectGameRsp.Builder addAllGameList(List<GameInfo> gameList) {
         // Checked before adding, so a null element never enters the builder's list.
         Internal.checkElementsNotNull(gameList);
         // Appends to the current list, which build() copies.
         this.gameList.addAll(gameList);
         return this;
      }

      @Override
      public SelectGameRsp build() {
         // Because the constructor copies the list, the builder can keep being changed and built
         // again without altering messages already built from it.
         return new SelectGameRsp(this.retCode, this.avatar, this.nick, this.age, this.constellation, this.location, this.gameList, super.buildUnknownFields());
      }
   }
}
