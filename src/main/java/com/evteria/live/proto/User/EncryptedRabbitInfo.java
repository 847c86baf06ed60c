/*
 * Carries one protobuf record of nine optional scalar fields and turns it into bytes and back with
 * the Wire library. The fields are an unsigned 64-bit id, a name, three unsigned 32-bit numbers, a
 * double price and three more strings. The private adapter writes tags 1 to 9 in order, followed
 * by any unknown bytes. Decode reads tags into a Builder and then calls build(). Any field may be
 * null: the get methods replace null with a zero or empty default, and the has methods report
 * whether a value was present.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class EncryptedRabbitInfo extends Message<EncryptedRabbitInfo, EncryptedRabbitInfo.Builder> {
   /**
    * This adapter is handed to the superclass of every instance and is used by toByteArray and
    * parseFrom.
    */
   public static final ProtoAdapter<EncryptedRabbitInfo> ADAPTER = new EncryptedRabbitInfo.EncryptedRabbitInfoAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * getId, getType, getRarity, getGeneration and getPrice return these zero values when their
    * field is null.
    */
   public static final Long DEFAULT_ID = Long.valueOf(0L);
   public static final String DEFAULT_NAME = "";
   public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
   public static final Integer DEFAULT_RARITY = Integer.valueOf(0);
   public static final Integer DEFAULT_GENERATION = Integer.valueOf(0);
   public static final Double DEFAULT_PRICE = Double.valueOf(0.0D);
   public static final String DEFAULT_PICURL = "";
   public static final String DEFAULT_ACTIONURL = "";
   public static final String DEFAULT_COLOR = "";
   /**
    * The tag numbers in these annotations must match the case labels in decode and the tags passed
    * in encode and encodedSize. Changing only one of them breaks round trips.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long id;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String name;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer type;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer rarity;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer generation;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
   )
   public final Double price;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String picUrl;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String actionUrl;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String color;

   /**
    * Convenience constructor for values built in code; it carries no unknown fields.
    */
   public EncryptedRabbitInfo(Long id, String name, Integer type, Integer rarity, Integer generation, Double price, String picUrl, String actionUrl, String color) {
      this(id, name, type, rarity, generation, price, picUrl, actionUrl, color, ByteString.EMPTY);
   }

   /**
    * Stores each argument as given, nulls included. Decode and Builder.build arrive here with the
    * unknown bytes seen while reading.
    */
   public EncryptedRabbitInfo(Long id, String name, Integer type, Integer rarity, Integer generation, Double price, String picUrl, String actionUrl, String color, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.id = id;
      this.name = name;
      this.type = type;
      this.rarity = rarity;
      this.generation = generation;
      this.price = price;
      this.picUrl = picUrl;
      this.actionUrl = actionUrl;
      this.color = color;
   }

   /**
    * Copies all nine fields and the unknown fields, so newBuilder().build() equals the original
    * and one setter can change a single field while leaving the rest.
    */
   @Override
   public EncryptedRabbitInfo.Builder newBuilder() {
      EncryptedRabbitInfo.Builder builder = new EncryptedRabbitInfo.Builder();
      builder.id = this.id;
      builder.name = this.name;
      builder.type = this.type;
      builder.rarity = this.rarity;
      builder.generation = this.generation;
      builder.price = this.price;
      builder.picUrl = this.picUrl;
      builder.actionUrl = this.actionUrl;
      builder.color = this.color;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Compares unknown fields first, then id through color in declaration order, and stops at the
    * first difference. Two messages that differ only in an unrecognised tag are therefore not
    * equal.
    */
   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof EncryptedRabbitInfo)) {
         return false;
      } else {
         EncryptedRabbitInfo info = (EncryptedRabbitInfo)other;
         return !this.unknownFields().equals(info.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.id, info.id)?false:(!com.squareup.wire.internal.Internal.equals(this.name, info.name)?false:(!com.squareup.wire.internal.Internal.equals(this.type, info.type)?false:(!com.squareup.wire.internal.Internal.equals(this.rarity, info.rarity)?false:(!com.squareup.wire.internal.Internal.equals(this.generation, info.generation)?false:(!com.squareup.wire.internal.Internal.equals(this.price, info.price)?false:(!com.squareup.wire.internal.Internal.equals(this.picUrl, info.picUrl)?false:(!com.squareup.wire.internal.Internal.equals(this.actionUrl, info.actionUrl)?false:com.squareup.wire.internal.Internal.equals(this.color, info.color)))))))));
      }
   }

   /**
    * Folds the unknown-field hash and the nine field hashes in declaration order, multiplying by
    * 37 at each step and using 0 for a null field. The result is cached in the inherited hashCode
    * field, where 0 means not yet computed. Because a null field still costs a multiply, position
    * matters: id = 1 alone, whose Long hash is 1, contributes 1 * 37^8, wrapped to int range,
    * while type = 1 alone contributes 37^6.
    */
   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int idHash;
         if(this.id != null) {
            idHash = this.id.hashCode();
         } else {
            idHash = 0;
         }

         int nameHash;
         if(this.name != null) {
            nameHash = this.name.hashCode();
         } else {
            nameHash = 0;
         }

         int typeHash;
         if(this.type != null) {
            typeHash = this.type.hashCode();
         } else {
            typeHash = 0;
         }

         int rarityHash;
         if(this.rarity != null) {
            rarityHash = this.rarity.hashCode();
         } else {
            rarityHash = 0;
         }

         int generationHash;
         if(this.generation != null) {
            generationHash = this.generation.hashCode();
         } else {
            generationHash = 0;
         }

         int priceHash;
         if(this.price != null) {
            priceHash = this.price.hashCode();
         } else {
            priceHash = 0;
         }

         int picUrlHash;
         if(this.picUrl != null) {
            picUrlHash = this.picUrl.hashCode();
         } else {
            picUrlHash = 0;
         }

         int actionUrlHash;
         if(this.actionUrl != null) {
            actionUrlHash = this.actionUrl.hashCode();
         } else {
            actionUrlHash = 0;
         }

         int colorHash;
         if(this.color != null) {
            colorHash = this.color.hashCode();
         } else {
            colorHash = 0;
         }

         result = ((((((((this.unknownFields().hashCode() * 37 + idHash) * 37 + nameHash) * 37 + typeHash) * 37 + rarityHash) * 37 + generationHash) * 37 + priceHash) * 37 + picUrlHash) * 37 + actionUrlHash) * 37 + colorHash;
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Lists only non-null fields, in declaration order. replace(0, 2, ...) turns the first leading
    * ", " into the class prefix, so name = "a" alone prints EncryptedRabbitInfo{name=a} and a
    * message with nothing set prints EncryptedRabbitInfo{}.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.id != null) {
         builder.append(", id=").append(this.id);
      }

      if(this.name != null) {
         builder.append(", name=").append(this.name);
      }

      if(this.type != null) {
         builder.append(", type=").append(this.type);
      }

      if(this.rarity != null) {
         builder.append(", rarity=").append(this.rarity);
      }

      if(this.generation != null) {
         builder.append(", generation=").append(this.generation);
      }

      if(this.price != null) {
         builder.append(", price=").append(this.price);
      }

      if(this.picUrl != null) {
         builder.append(", picUrl=").append(this.picUrl);
      }

      if(this.actionUrl != null) {
         builder.append(", actionUrl=").append(this.actionUrl);
      }

      if(this.color != null) {
         builder.append(", color=").append(this.color);
      }

      return builder.replace(0, 2, "EncryptedRabbitInfo{").append('}').toString();
   }

   /**
    * Encodes through ADAPTER. parseFrom below does the reverse and declares IOException for bytes
    * that cannot be read.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final EncryptedRabbitInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Long getId() {
      return this.id == null?DEFAULT_ID:this.id;
   }

   /**
    * The string getters return an empty string for null, so callers cannot tell an absent name
    * from a decoded empty one without hasName.
    */
   public String getName() {
      return this.name == null?"":this.name;
   }

   public Integer getType() {
      return this.type == null?DEFAULT_TYPE:this.type;
   }

   public Integer getRarity() {
      return this.rarity == null?DEFAULT_RARITY:this.rarity;
   }

   public Integer getGeneration() {
      return this.generation == null?DEFAULT_GENERATION:this.generation;
   }

   /**
    * Returns 0.0 when price is null. A decoded 0.0 gives the same result, and only hasPrice tells
    * the two apart.
    */
   public Double getPrice() {
      return this.price == null?DEFAULT_PRICE:this.price;
   }

   public String getPicUrl() {
      return this.picUrl == null?"":this.picUrl;
   }

   public String getActionUrl() {
      return this.actionUrl == null?"":this.actionUrl;
   }

   public String getColor() {
      return this.color == null?"":this.color;
   }

   /**
    * Each has method is true exactly when its field is non-null, whether a builder set the value
    * or it was decoded from a tag.
    */
   public boolean hasId() {
      return this.id != null;
   }

   public boolean hasName() {
      return this.name != null;
   }

   public boolean hasType() {
      return this.type != null;
   }

   public boolean hasRarity() {
      return this.rarity != null;
   }

   public boolean hasGeneration() {
      return this.generation != null;
   }

   public boolean hasPrice() {
      return this.price != null;
   }

   public boolean hasPicUrl() {
      return this.picUrl != null;
   }

   public boolean hasActionUrl() {
      return this.actionUrl != null;
   }

   public boolean hasColor() {
      return this.color != null;
   }

   /**
    * LENGTH_DELIMITED is the protobuf wire type for messages, so this record is written with a
    * length prefix when nested in another message.
    */
   private static final class EncryptedRabbitInfoAdapter extends ProtoAdapter<EncryptedRabbitInfo> {
      public EncryptedRabbitInfoAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, EncryptedRabbitInfo.class);
      }

      /**
       * Sums the per-tag sizes and the raw unknown bytes, and must agree with encode. Tag 6 is a
       * fixed 8-byte double, while the unsigned fields are varints whose size grows with the
       * number.
       */
      @Override
      public int encodedSize(EncryptedRabbitInfo info) {
         return ADAPTER.UINT64.encodedSizeWithTag(1, info.id) + ADAPTER.STRING.encodedSizeWithTag(2, info.name) + ADAPTER.UINT32.encodedSizeWithTag(3, info.type) + ADAPTER.UINT32.encodedSizeWithTag(4, info.rarity) + ADAPTER.UINT32.encodedSizeWithTag(5, info.generation) + ADAPTER.DOUBLE.encodedSizeWithTag(6, info.price) + ADAPTER.STRING.encodedSizeWithTag(7, info.picUrl) + ADAPTER.STRING.encodedSizeWithTag(8, info.actionUrl) + ADAPTER.STRING.encodedSizeWithTag(9, info.color) + info.unknownFields().size();
      }

      /**
       * Writes tags 1 to 9 in order, then the unknown bytes. In the output, unknown fields
       * therefore come after the known ones, whatever their position in the original input.
       */
      @Override
      public void encode(ProtoWriter writer, EncryptedRabbitInfo info) throws IOException {
         ADAPTER.UINT64.encodeWithTag(writer, 1, info.id);
         ADAPTER.STRING.encodeWithTag(writer, 2, info.name);
         ADAPTER.UINT32.encodeWithTag(writer, 3, info.type);
         ADAPTER.UINT32.encodeWithTag(writer, 4, info.rarity);
         ADAPTER.UINT32.encodeWithTag(writer, 5, info.generation);
         ADAPTER.DOUBLE.encodeWithTag(writer, 6, info.price);
         ADAPTER.STRING.encodeWithTag(writer, 7, info.picUrl);
         ADAPTER.STRING.encodeWithTag(writer, 8, info.actionUrl);
         ADAPTER.STRING.encodeWithTag(writer, 9, info.color);
         writer.writeBytes(info.unknownFields());
      }

      /**
       * Loops until nextTag returns -1 at the end of this message, closes the message with the
       * token from beginMessage, and then builds. Each known tag goes to its setter, so if tag 2
       * appears twice the later name wins. Any other tag is read raw with its own wire encoding
       * and kept as an unknown field, so encode can write it back.
       */
      @Override
      public EncryptedRabbitInfo decode(ProtoReader reader) throws IOException {
         EncryptedRabbitInfo.Builder builder = new EncryptedRabbitInfo.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
               case 1:
                  builder.setId(ADAPTER.UINT64.decode(reader));
                  break;
               case 2:
                  builder.setName(ADAPTER.STRING.decode(reader));
                  break;
               case 3:
                  builder.setType(ADAPTER.UINT32.decode(reader));
                  break;
               case 4:
                  builder.setRarity(ADAPTER.UINT32.decode(reader));
                  break;
               case 5:
                  builder.setGeneration(ADAPTER.UINT32.decode(reader));
                  break;
               case 6:
                  builder.setPrice(ADAPTER.DOUBLE.decode(reader));
                  break;
               case 7:
                  builder.setPicUrl(ADAPTER.STRING.decode(reader));
                  break;
               case 8:
                  builder.setActionUrl(ADAPTER.STRING.decode(reader));
                  break;
               case 9:
                  builder.setColor(ADAPTER.STRING.decode(reader));
                  break;
               default:
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Returns a copy that keeps all nine fields and clears only the unknown fields.
       */
      @Override
      public EncryptedRabbitInfo redact(EncryptedRabbitInfo info) {
         EncryptedRabbitInfo.Builder builder = info.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable staging area with public fields and chaining setters. Unset fields stay null and
    * reach the message as null.
    */
   public static final class Builder extends Message.Builder<EncryptedRabbitInfo, EncryptedRabbitInfo.Builder> {
      public Long id;
      public String name;
      public Integer type;
      public Integer rarity;
      public Integer generation;
      public Double price;
      public String picUrl;
      public String actionUrl;
      public String color;

      /**
       * Each setter stores the value as given, null included, and returns this for chaining, as in
       * new Builder().setId(7L).setName("x").build().
       */
      public EncryptedRabbitInfo.Builder setId(Long id) {
         this.id = id;
         return this;
      }

      public EncryptedRabbitInfo.Builder setName(String name) {
         this.name = name;
         return this;
      }

      public EncryptedRabbitInfo.Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      public EncryptedRabbitInfo.Builder setRarity(Integer rarity) {
         this.rarity = rarity;
         return this;
      }

      public EncryptedRabbitInfo.Builder setGeneration(Integer generation) {
         this.generation = generation;
         return this;
      }

      public EncryptedRabbitInfo.Builder setPrice(Double price) {
         this.price = price;
         return this;
      }

      public EncryptedRabbitInfo.Builder setPicUrl(String picUrl) {
         this.picUrl = picUrl;
         return this;
      }

      public EncryptedRabbitInfo.Builder setActionUrl(String actionUrl) {
         this.actionUrl = actionUrl;
         return this;
      }

      public EncryptedRabbitInfo.Builder setColor(String color) {
         this.color = color;
         return this;
      }

      /**
       * Creates a message from the current field values together with the unknown fields added
       * through addUnknownField or addUnknownFields.
       */
      @Override
      public EncryptedRabbitInfo build() {
         return new EncryptedRabbitInfo(this.id, this.name, this.type, this.rarity, this.generation, this.price, this.picUrl, this.actionUrl, this.color, super.buildUnknownFields());
      }
   }
}
