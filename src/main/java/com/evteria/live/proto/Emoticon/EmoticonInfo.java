/*
 * Holds one emoticon record as an immutable Wire protobuf message and converts it to and from the
 * protobuf wire format. Values come in either through the Builder, whose setters fill public
 * fields that build() passes to the full constructor, or through the nested adapter's decode,
 * which reads tags from a ProtoReader into a Builder. The adapter's encodedSize and writeFields
 * walk the same sixteen tagged fields plus any retained unknown bytes, and toByteArray and
 * parseFrom both go through that adapter. Getters replace absent values with a default (a DEFAULT_
 * constant, an empty string or a new empty list), while the has methods report whether a field is
 * non-null.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is final and boxed, so null stands for a field absent from the message. The has
 * methods expose that absence, while the getters hide it behind defaults.
 */
public final class EmoticonInfo extends Message<EmoticonInfo, EmoticonInfo.Builder> {
   /**
    * ADAPTER is created here, before DEFAULT_SCENE is assigned in the static block near the end of
    * the class. The adapter's constructor shown below uses only the field encoding and the class,
    * so it does not depend on that order.
    */
   public static final ProtoAdapter<EmoticonInfo> ADAPTER = new EmoticonInfo.EmoticonInfoAdapter();
   public static final Integer DEFAULT_EMOTICONID = Integer.valueOf(0);
   public static final Integer DEFAULT_SORTID = Integer.valueOf(0);
   public static final Integer DEFAULT_IPH_SALE = Integer.valueOf(0);
   public static final Integer DEFAULT_AND_SALE = Integer.valueOf(0);
   public static final Integer DEFAULT_CATAGORY = Integer.valueOf(0);
   public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
   public static final Boolean DEFAULT_CACHE = Boolean.valueOf(false);
   public static final Integer DEFAULT_MALL_CATAGORY = Integer.valueOf(0);
   public static final Boolean DEFAULT_OWN = Boolean.valueOf(false);
   /**
    * A blank final, set once in the static initializer further down. Any code run during class
    * initialization before that block would see null here.
    */
   public static final EmoticonScene DEFAULT_SCENE;
   public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
   public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;
   /**
    * The getters below return the literal empty string directly rather than these constants; both
    * give the same value.
    */
   public static final String DEFAULT_NAME = "";
   public static final String DEFAULT_PICTURE = "";
   public static final String DEFAULT_DETAIL = "";
   /**
    * emoticonId is the only REQUIRED field. equals() and hashCode() handle a null id like the
    * optional fields.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer emoticonId;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer sortId;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String name;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String picture;
   /**
    * Repeated field: decode adds one element for each tag-5 record in the input, and writeFields
    * emits one record per element through the repeated adapter.
    */
   @WireField(
      tag = 5,
      adapter = "com.evteria.live.proto.Emoticon.Language#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<Language> multi_language;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String detail;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer iph_sale;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer and_sale;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer catagory;
   @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer type;
   @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean cache;
   @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer mall_catagory;
   @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean own;
   @WireField(
      tag = 15,
      adapter = "com.evteria.live.proto.Emoticon.EmoticonScene#ADAPTER"
   )
   public final EmoticonScene scene;
   @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer count;
   /**
    * status carries tag 12 but is declared after tag 16. writeFields and encodedSize follow this
    * declaration order, so status is written last, while decode matches it by tag wherever it
    * appears in the input.
    */
   @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer status;

   /**
    * Convenience constructor for messages with no unknown fields; it passes ByteString.EMPTY to
    * the full constructor.
    */
   public EmoticonInfo(Integer emoticonId, Integer sortId, String name, String picture, List<Language> multi_language, String detail, Integer iph_sale, Integer and_sale, Integer catagory, Integer type, Boolean cache, Integer mall_catagory, Boolean own, EmoticonScene scene, Integer count, Integer status) {
      this(emoticonId, sortId, name, picture, multi_language, detail, iph_sale, and_sale, catagory, type, cache, mall_catagory, own, scene, count, status, ByteString.EMPTY);
   }

   /**
    * Full constructor used by Builder.build(). It stores each scalar value as given, runs
    * multi_language through the wire helper, and hands unknownFields to the Message base.
    */
   public EmoticonInfo(Integer emoticonId, Integer sortId, String name, String picture, List<Language> multi_language, String detail, Integer iph_sale, Integer and_sale, Integer catagory, Integer type, Boolean cache, Integer mall_catagory, Boolean own, EmoticonScene scene, Integer count, Integer status, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.emoticonId = emoticonId;
      this.sortId = sortId;
      this.name = name;
      this.picture = picture;
      this.multi_language = com.squareup.wire.internal.Internal.immutableCopyOf("multi_language", multi_language);
      this.detail = detail;
      this.iph_sale = iph_sale;
      this.and_sale = and_sale;
      this.catagory = catagory;
      this.type = type;
      this.cache = cache;
      this.mall_catagory = mall_catagory;
      this.own = own;
      this.scene = scene;
      this.count = count;
      this.status = status;
   }

   /**
    * Creates a Builder preloaded with this message's values, so a caller can change a few fields
    * and build a new message while keeping the rest.
    */
   public EmoticonInfo.Builder newBuilder() {
      EmoticonInfo.Builder builder = new EmoticonInfo.Builder();
      builder.emoticonId = this.emoticonId;
      builder.sortId = this.sortId;
      builder.name = this.name;
      builder.picture = this.picture;
      builder.multi_language = com.squareup.wire.internal.Internal.copyOf("multi_language", this.multi_language);
      builder.detail = this.detail;
      builder.iph_sale = this.iph_sale;
      builder.and_sale = this.and_sale;
      builder.catagory = this.catagory;
      builder.type = this.type;
      builder.cache = this.cache;
      builder.mall_catagory = this.mall_catagory;
      builder.own = this.own;
      builder.scene = this.scene;
      builder.count = this.count;
      builder.status = this.status;
      // Carries unknown fields from an earlier decode into the builder, so a message built from it
      // writes them back out.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Compares unknown fields first, then each of the sixteen fields in declaration order, stopping
    * at the first difference. multi_language is compared with List.equals directly, with no null
    * guard, while the other fields go through the wire helper.
    */
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof EmoticonInfo)) {
         return false;
      } else {
         EmoticonInfo info = (EmoticonInfo)other;
         return !this.unknownFields().equals(info.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.emoticonId, info.emoticonId)?false:(!com.squareup.wire.internal.Internal.equals(this.sortId, info.sortId)?false:(!com.squareup.wire.internal.Internal.equals(this.name, info.name)?false:(!com.squareup.wire.internal.Internal.equals(this.picture, info.picture)?false:(!this.multi_language.equals(info.multi_language)?false:(!com.squareup.wire.internal.Internal.equals(this.detail, info.detail)?false:(!com.squareup.wire.internal.Internal.equals(this.iph_sale, info.iph_sale)?false:(!com.squareup.wire.internal.Internal.equals(this.and_sale, info.and_sale)?false:(!com.squareup.wire.internal.Internal.equals(this.catagory, info.catagory)?false:(!com.squareup.wire.internal.Internal.equals(this.type, info.type)?false:(!com.squareup.wire.internal.Internal.equals(this.cache, info.cache)?false:(!com.squareup.wire.internal.Internal.equals(this.mall_catagory, info.mall_catagory)?false:(!com.squareup.wire.internal.Internal.equals(this.own, info.own)?false:(!com.squareup.wire.internal.Internal.equals(this.scene, info.scene)?false:(!com.squareup.wire.internal.Internal.equals(this.count, info.count)?false:com.squareup.wire.internal.Internal.equals(this.status, info.status))))))))))))))));
      }
   }

   /**
    * The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    * message whose hash works out to exactly 0 is recomputed on each call, which gives the same
    * value because the fields are final.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Folds the unknown-fields hash, then each field in declaration order, with multiplier 37
         // and 0 for a null field. For example, from an unknown-fields hash u, an emoticonId of 5
         // gives u*37+5, and a null sortId then gives (u*37+5)*37+0.
         result = (((((((((((((((this.unknownFields().hashCode() * 37 + (this.emoticonId != null?this.emoticonId.hashCode():0)) * 37 + (this.sortId != null?this.sortId.hashCode():0)) * 37 + (this.name != null?this.name.hashCode():0)) * 37 + (this.picture != null?this.picture.hashCode():0)) * 37 + this.multi_language.hashCode()) * 37 + (this.detail != null?this.detail.hashCode():0)) * 37 + (this.iph_sale != null?this.iph_sale.hashCode():0)) * 37 + (this.and_sale != null?this.and_sale.hashCode():0)) * 37 + (this.catagory != null?this.catagory.hashCode():0)) * 37 + (this.type != null?this.type.hashCode():0)) * 37 + (this.cache != null?this.cache.hashCode():0)) * 37 + (this.mall_catagory != null?this.mall_catagory.hashCode():0)) * 37 + (this.own != null?this.own.hashCode():0)) * 37 + (this.scene != null?this.scene.hashCode():0)) * 37 + (this.count != null?this.count.hashCode():0)) * 37 + (this.status != null?this.status.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // emoticonId is appended even when null, printing "null". The text therefore always starts
      // with ", emoticonId=", and the replace at the end can always swap that leading ", ".
      builder.append(", emoticonId=");
      builder.append(this.emoticonId);
      if(this.sortId != null) {
         builder.append(", sortId=");
         builder.append(this.sortId);
      }

      if(this.name != null) {
         builder.append(", name=");
         builder.append(this.name);
      }

      if(this.picture != null) {
         builder.append(", picture=");
         builder.append(this.picture);
      }

      // Unlike the other fields, the list is tested for emptiness rather than null, so an empty
      // list is left out of the text.
      if(!this.multi_language.isEmpty()) {
         builder.append(", multi_language=");
         builder.append(this.multi_language);
      }

      if(this.detail != null) {
         builder.append(", detail=");
         builder.append(this.detail);
      }

      if(this.iph_sale != null) {
         builder.append(", iph_sale=");
         builder.append(this.iph_sale);
      }

      if(this.and_sale != null) {
         builder.append(", and_sale=");
         builder.append(this.and_sale);
      }

      if(this.catagory != null) {
         builder.append(", catagory=");
         builder.append(this.catagory);
      }

      if(this.type != null) {
         builder.append(", type=");
         builder.append(this.type);
      }

      if(this.cache != null) {
         builder.append(", cache=");
         builder.append(this.cache);
      }

      if(this.mall_catagory != null) {
         builder.append(", mall_catagory=");
         builder.append(this.mall_catagory);
      }

      if(this.own != null) {
         builder.append(", own=");
         builder.append(this.own);
      }

      if(this.scene != null) {
         builder.append(", scene=");
         builder.append(this.scene);
      }

      if(this.count != null) {
         builder.append(", count=");
         builder.append(this.count);
      }

      if(this.status != null) {
         builder.append(", status=");
         builder.append(this.status);
      }

      // Replaces the first two characters, the leading ", ", with the class prefix. For emoticonId
      // 5 and name "a" with everything else null and no languages, ", emoticonId=5, name=a"
      // becomes "EmoticonInfo{emoticonId=5, name=a}".
      return builder.replace(0, 2, "EmoticonInfo{").append('}').toString();
   }

   /**
    * Encodes through ADAPTER, which writes the fields in writeFields order followed by any unknown
    * fields.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Decodes the whole array as one message; decode errors declared as IOException propagate to
    * the caller.
    */
   public static final EmoticonInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Scalar getters never return null. An absent value falls back to its DEFAULT_ constant, so a 0
    * here cannot be told apart from absence without hasEmoticonId().
    */
   public Integer getEmoticonId() {
      return this.emoticonId == null?DEFAULT_EMOTICONID:this.emoticonId;
   }

   public Integer getSortId() {
      return this.sortId == null?DEFAULT_SORTID:this.sortId;
   }

   /**
    * An absent string comes back as the empty string, so only hasName() tells an absent name from
    * one set to the empty string.
    */
   public String getName() {
      return this.name == null?"":this.name;
   }

   public String getPicture() {
      return this.picture == null?"":this.picture;
   }

   /**
    * Returns the stored list itself when it is present; a fresh ArrayList is returned only when
    * the field is null.
    */
   public List<Language> getMultiLanguageList() {
      return this.multi_language == null?new ArrayList<>():this.multi_language;
   }

   public String getDetail() {
      return this.detail == null?"":this.detail;
   }

   public Integer getIphSale() {
      return this.iph_sale == null?DEFAULT_IPH_SALE:this.iph_sale;
   }

   public Integer getAndSale() {
      return this.and_sale == null?DEFAULT_AND_SALE:this.and_sale;
   }

   public Integer getCatagory() {
      return this.catagory == null?DEFAULT_CATAGORY:this.catagory;
   }

   public Integer getType() {
      return this.type == null?DEFAULT_TYPE:this.type;
   }

   /**
    * Returns false both when cache was set to false and when it is absent; hasCache() separates
    * the two.
    */
   public Boolean getCache() {
      return this.cache == null?DEFAULT_CACHE:this.cache;
   }

   public Integer getMallCatagory() {
      return this.mall_catagory == null?DEFAULT_MALL_CATAGORY:this.mall_catagory;
   }

   public Boolean getOwn() {
      return this.own == null?DEFAULT_OWN:this.own;
   }

   public EmoticonScene getScene() {
      // When scene is absent, this returns DEFAULT_SCENE, which is ROOM, so hasScene() is the
      // reliable way to test for absence.
      return this.scene == null?DEFAULT_SCENE:this.scene;
   }

   public Integer getCount() {
      return this.count == null?DEFAULT_COUNT:this.count;
   }

   public Integer getStatus() {
      return this.status == null?DEFAULT_STATUS:this.status;
   }

   /**
    * The has methods test only for null and do not compare against defaults, so a field explicitly
    * set to 0 or false reports true.
    */
   public boolean hasEmoticonId() {
      return this.emoticonId != null;
   }

   public boolean hasSortId() {
      return this.sortId != null;
   }

   public boolean hasName() {
      return this.name != null;
   }

   public boolean hasPicture() {
      return this.picture != null;
   }

   /**
    * Tests the list reference, not its size, so an empty but non-null list still reports true.
    */
   public boolean hasMultiLanguageList() {
      return this.multi_language != null;
   }

   public boolean hasDetail() {
      return this.detail != null;
   }

   public boolean hasIphSale() {
      return this.iph_sale != null;
   }

   public boolean hasAndSale() {
      return this.and_sale != null;
   }

   public boolean hasCatagory() {
      return this.catagory != null;
   }

   public boolean hasType() {
      return this.type != null;
   }

   public boolean hasCache() {
      return this.cache != null;
   }

   public boolean hasMallCatagory() {
      return this.mall_catagory != null;
   }

   public boolean hasOwn() {
      return this.own != null;
   }

   public boolean hasScene() {
      return this.scene != null;
   }

   public boolean hasCount() {
      return this.count != null;
   }

   public boolean hasStatus() {
      return this.status != null;
   }

   static {
      // Assigns the blank final declared above. Static initializers run in textual order, so this
      // runs after every earlier static field, including ADAPTER, has been set.
      DEFAULT_SCENE = EmoticonScene.ROOM;
   }

   /**
    * Maps EmoticonInfo to and from the length-delimited protobuf form. encodedSize and writeFields
    * must cover the same fields with the same tags, or the length prefix written for an enclosing
    * message would not match the bytes that follow it.
    */
   private static final class EmoticonInfoAdapter extends ProtoAdapter<EmoticonInfo> {
      public EmoticonInfoAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, EmoticonInfo.class);
      }

      /**
       * Sums the tagged size of each field plus the raw unknown bytes. A null field contributes
       * nothing, which matches encodeWithTag writing nothing for null.
       */
      public int encodedSize(EmoticonInfo info) {
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, info.emoticonId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, info.sortId) + ProtoAdapter.STRING.encodedSizeWithTag(3, info.name) + ProtoAdapter.STRING.encodedSizeWithTag(4, info.picture) + Language.ADAPTER.asRepeated().encodedSizeWithTag(5, info.multi_language) + ProtoAdapter.STRING.encodedSizeWithTag(6, info.detail) + ProtoAdapter.UINT32.encodedSizeWithTag(7, info.iph_sale) + ProtoAdapter.UINT32.encodedSizeWithTag(8, info.and_sale) + ProtoAdapter.UINT32.encodedSizeWithTag(9, info.catagory) + ProtoAdapter.UINT32.encodedSizeWithTag(10, info.type) + ProtoAdapter.BOOL.encodedSizeWithTag(11, info.cache) + ProtoAdapter.UINT32.encodedSizeWithTag(13, info.mall_catagory) + ProtoAdapter.BOOL.encodedSizeWithTag(14, info.own) + EmoticonScene.ADAPTER.encodedSizeWithTag(15, info.scene) + ProtoAdapter.UINT32.encodedSizeWithTag(16, info.count) + ProtoAdapter.UINT32.encodedSizeWithTag(12, info.status) + info.unknownFields().size();
      }

      /**
       * Delegates to writeFields, so the field order is defined in one place.
       */
      public void encode(ProtoWriter writer, EmoticonInfo info) throws IOException {
         writeFields(writer, info);
      }

      /**
       * Writes tags 1 to 11, then 13 to 16, then 12, then the unknown fields. Protobuf readers
       * accept fields in any order, so this order does not have to follow the tag numbers.
       */
      public void writeFields(ProtoWriter writer, EmoticonInfo info) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, info.emoticonId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, info.sortId);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, info.name);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, info.picture);
         Language.ADAPTER.asRepeated().encodeWithTag(writer, 5, info.multi_language);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, info.detail);
         ProtoAdapter.UINT32.encodeWithTag(writer, 7, info.iph_sale);
         ProtoAdapter.UINT32.encodeWithTag(writer, 8, info.and_sale);
         ProtoAdapter.UINT32.encodeWithTag(writer, 9, info.catagory);
         ProtoAdapter.UINT32.encodeWithTag(writer, 10, info.type);
         ProtoAdapter.BOOL.encodeWithTag(writer, 11, info.cache);
         ProtoAdapter.UINT32.encodeWithTag(writer, 13, info.mall_catagory);
         ProtoAdapter.BOOL.encodeWithTag(writer, 14, info.own);
         EmoticonScene.ADAPTER.encodeWithTag(writer, 15, info.scene);
         ProtoAdapter.UINT32.encodeWithTag(writer, 16, info.count);
         ProtoAdapter.UINT32.encodeWithTag(writer, 12, info.status);
         // Re-emits the unknown fields captured by decode as raw bytes, so fields this class does
         // not know survive a decode and re-encode.
         writer.writeBytes(info.unknownFields());
      }

      /**
       * Reads tag after tag into a fresh Builder until the reader signals the end of the message,
       * then builds. A scalar tag seen twice keeps the later value because each case calls a
       * setter, while repeated tag 5 appends.
       */
      public EmoticonInfo decode(ProtoReader reader) throws IOException {
         EmoticonInfo.Builder builder = new EmoticonInfo.Builder();

         // beginMessage returns a token that endMessage needs to close the same nesting level. The
         // loop exits only through the return below or an exception.
         for(long token = reader.beginMessage(); true; ) {
            int tag = reader.nextTag();
            // nextTag returns -1 once this message's bytes are used up.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            FieldEncoding encoding;
            switch(tag) {
            case 1:
               builder.setEmoticonId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setSortId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setName(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setPicture(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               // Appends straight to the builder's public list rather than through a setter, one
               // element per tag-5 record.
               builder.multi_language.add(Language.ADAPTER.decode(reader));
               break;
            case 6:
               builder.setDetail(ProtoAdapter.STRING.decode(reader));
               break;
            case 7:
               builder.setIphSale(ProtoAdapter.UINT32.decode(reader));
               break;
            case 8:
               builder.setAndSale(ProtoAdapter.UINT32.decode(reader));
               break;
            case 9:
               builder.setCatagory(ProtoAdapter.UINT32.decode(reader));
               break;
            case 10:
               builder.setType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 11:
               builder.setCache(ProtoAdapter.BOOL.decode(reader));
               break;
            case 12:
               builder.setStatus(ProtoAdapter.UINT32.decode(reader));
               break;
            case 13:
               builder.setMallCatagory(ProtoAdapter.UINT32.decode(reader));
               break;
            case 14:
               builder.setOwn(ProtoAdapter.BOOL.decode(reader));
               break;
            case 15:
               try {
                  builder.setScene(EmoticonScene.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  // an unrecognised enum value is kept as an unknown varint field
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
               }
               break;
            case 16:
               builder.setCount(ProtoAdapter.UINT32.decode(reader));
               break;
            // Any tag not listed above is read with the raw adapter for its peeked wire encoding
            // and stored as an unknown field, so decoding does not fail on it.
            default:
               encoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Delegates to redactMessage.
       */
      public EmoticonInfo redact(EmoticonInfo info) {
         return redactMessage(info);
      }

      /**
       * Redacts only the language elements, through their own adapter, and drops the unknown
       * fields. Every scalar field of this message is kept as it is.
       */
      public EmoticonInfo redactMessage(EmoticonInfo info) {
         EmoticonInfo.Builder builder = info.newBuilder();
         com.squareup.wire.internal.Internal.redactElements(builder.multi_language, Language.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable counterpart used by callers and by decode. Its fields are public, so they can be
    * assigned directly as well as through the chaining setters, each of which returns this.
    */
   public static final class Builder extends Message.Builder<EmoticonInfo, EmoticonInfo.Builder> {
      public Integer and_sale;
      public Boolean cache;
      public Integer catagory;
      public Integer count;
      public String detail;
      public Integer emoticonId;
      public Integer iph_sale;
      public Integer mall_catagory;
      public String name;
      public Boolean own;
      public String picture;
      public EmoticonScene scene;
      public Integer sortId;
      public Integer status;
      public Integer type;
      /**
       * Starts as an empty mutable list, so decode and addAllMultiLanguage can append without a
       * null check.
       */
      public List<Language> multi_language = com.squareup.wire.internal.Internal.newMutableList();

      public EmoticonInfo.Builder setEmoticonId(Integer emoticonId) {
         this.emoticonId = emoticonId;
         return this;
      }

      public EmoticonInfo.Builder setSortId(Integer sortId) {
         this.sortId = sortId;
         return this;
      }

      public EmoticonInfo.Builder setName(String name) {
         this.name = name;
         return this;
      }

      public EmoticonInfo.Builder setPicture(String picture) {
         this.picture = picture;
         return this;
      }

      /**
       * Appends rather than replaces, so two calls keep the elements of both lists in call order.
       * The builder has no setter that replaces or clears the list.
       */
      public EmoticonInfo.Builder addAllMultiLanguage(List<Language> multi_language) {
         // The wire helper checks the incoming list. The builder then appends its elements.
         com.squareup.wire.internal.Internal.checkElementsNotNull(multi_language);
         this.multi_language.addAll(multi_language);
         return this;
      }

      public EmoticonInfo.Builder setDetail(String detail) {
         this.detail = detail;
         return this;
      }

      public EmoticonInfo.Builder setIphSale(Integer iph_sale) {
         this.iph_sale = iph_sale;
         return this;
      }

      public EmoticonInfo.Builder setAndSale(Integer and_sale) {
         this.and_sale = and_sale;
         return this;
      }

      public EmoticonInfo.Builder setCatagory(Integer catagory) {
         this.catagory = catagory;
         return this;
      }

      public EmoticonInfo.Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      public EmoticonInfo.Builder setCache(Boolean cache) {
         this.cache = cache;
         return this;
      }

      public EmoticonInfo.Builder setMallCatagory(Integer mall_catagory) {
         this.mall_catagory = mall_catagory;
         return this;
      }

      public EmoticonInfo.Builder setOwn(Boolean own) {
         this.own = own;
         return this;
      }

      public EmoticonInfo.Builder setScene(EmoticonScene scene) {
         this.scene = scene;
         return this;
      }

      public EmoticonInfo.Builder setCount(Integer count) {
         this.count = count;
         return this;
      }

      public EmoticonInfo.Builder setStatus(Integer status) {
         this.status = status;
         return this;
      }

      /**
       * Each call creates a new EmoticonInfo from the builder's current values, together with the
       * unknown fields collected by the base builder.
       */
      public EmoticonInfo build() {
         // build() does not enforce the REQUIRED emoticonId at this point. A builder with no id
         // produces an instance whose emoticonId is null.
         return new EmoticonInfo(this.emoticonId, this.sortId, this.name, this.picture, this.multi_language, this.detail, this.iph_sale, this.and_sale, this.catagory, this.type, this.cache, this.mall_catagory, this.own, this.scene, this.count, this.status, super.buildUnknownFields());
      }
   }
}
