/*
 * Defines an immutable protocol-buffer message describing a tag as an unsigned id (tag 1), a name
 * (tag 2) and any number of child entries of the same type (tag 3), so one value can hold a whole
 * tree. Decoding goes through the nested adapter, which fills a Builder and recurses into its own
 * ADAPTER for each child; build() then freezes the child list. Encoding walks the tree the same
 * way, writing each child as a nested length-delimited message, and unrecognized tags are carried
 * along as unknown fields. The get methods substitute defaults for absent values, and the has
 * methods report presence.
 */
package com.xiaomi.channel.proto.NewGroupCommon;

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

public final class TagEntity extends Message<TagEntity, TagEntity.Builder> {
   public static final ProtoAdapter<TagEntity> ADAPTER = new TagEntity.ProtoAdapter_TagEntity();
   public static final Integer DEFAULT_TAGID = 0;
   public static final String DEFAULT_TAGNAME = "";
   private static final long serialVersionUID = 0L;
   /**
    * Declared first but encoded third, after tagId and tagName.
    */
   @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.NewGroupCommon.TagEntity#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<TagEntity> childTag;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer tagId;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String tagName;

   public TagEntity(Integer tagId, String tagName, List<TagEntity> childTag) {
      this(tagId, tagName, childTag, ByteString.EMPTY);
   }

   public TagEntity(Integer tagId, String tagName, List<TagEntity> childTag, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.tagId = tagId;
      this.tagName = tagName;
      // The constructor stores an unmodifiable copy, so later changes to the caller's list or to a
      // builder's list do not reach this message.
      this.childTag = Internal.immutableCopyOf("childTag", childTag);
   }

   public TagEntity.Builder newBuilder() {
      TagEntity.Builder builder = new TagEntity.Builder();
      builder.tagId = this.tagId;
      builder.tagName = this.tagName;
      // Gives the builder its own mutable copy of the children, so appending to builder.childTag
      // leaves this message untouched.
      builder.childTag = Internal.copyOf("childTag", this.childTag);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         result = true;
      } else if(!(other instanceof TagEntity)) {
         result = false;
      } else {
         TagEntity entity = (TagEntity)other;
         // Unknown fields and the full child lists, compared element by element and in order, all
         // take part in equality, so two trees are equal only if every nested entry matches.
         if(!this.unknownFields().equals(entity.unknownFields()) || !Internal.equals(this.tagId, entity.tagId) || !Internal.equals(this.tagName, entity.tagName) || !this.childTag.equals(entity.childTag)) {
            result = false;
         }
      }

      return result;
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int tagIdHash = 0;
         if(this.tagId != null) {
            tagIdHash = this.tagId.hashCode();
         }

         int partial = (this.unknownFields().hashCode() * 37 + tagIdHash) * 37;
         int tagNameHash;
         if(this.tagName != null) {
            tagNameHash = this.tagName.hashCode();
         } else {
            tagNameHash = 0;
         }

         // Extends the same 37-multiplier chain with the hash of the child list. Hashing a deep
         // tree therefore visits every descendant on first use and caches the result per node, and
         // a computed 0 is recomputed on each call.
         result = (partial + tagNameHash) * 37 + this.childTag.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.tagId != null) {
         builder.append(", tagId=").append(this.tagId);
      }

      if(this.tagName != null) {
         builder.append(", tagName=").append(this.tagName);
      }

      if(!this.childTag.isEmpty()) {
         builder.append(", childTag=").append(this.childTag);
      }

      // A tagId of 5 with tagName "a" and no children gives TagEntity{tagId=5, tagName=a}. The
      // child list is printed only when it is non-empty, and each child prints through its own
      // toString.
      return builder.replace(0, 2, "TagEntity{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final TagEntity parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Integer getTagId() {
      if(this.tagId == null) {
         return DEFAULT_TAGID;
      } else {
         return this.tagId;
      }
   }

   public String getTagName() {
      if(this.tagName == null) {
         return "";
      } else {
         return this.tagName;
      }
   }

   /**
    * Returns the stored list, which the constructor made unmodifiable, so callers must copy it
    * before adding elements.
    */
   public List<TagEntity> getChildTagList() {
      if(this.childTag == null) {
         return new ArrayList<>();
      } else {
         return this.childTag;
      }
   }

   public boolean hasTagId() {
      boolean result;
      if(this.tagId != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasTagName() {
      boolean result;
      if(this.tagName != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * In built instances this is true even with no children, since the list is then empty rather
    * than null; use isEmpty on getChildTagList to test for children.
    */
   public boolean hasChildTagList() {
      boolean result;
      if(this.childTag != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static final class ProtoAdapter_TagEntity extends ProtoAdapter<TagEntity> {
      public ProtoAdapter_TagEntity() {
         super(FieldEncoding.LENGTH_DELIMITED, TagEntity.class);
      }

      /**
       * Recursion depth follows the nesting depth of the input, since each tag-3 entry decodes a
       * full child through TagEntity.ADAPTER.
       */
      public TagEntity decode(ProtoReader reader) throws IOException {
         TagEntity.Builder builder = new TagEntity.Builder();

         while(true) {
            long token = reader.beginMessage();

            while(true) {
               int tag = reader.nextTag();
               if(tag == -1) {
                  reader.endMessage(token);
                  return builder.build();
               }

               switch(tag) {
               case 1:
                  builder.setTagId(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 2:
                  builder.setTagName(ProtoAdapter.STRING.decode(reader));
                  break;
               case 3:
                  // Repeated tag-3 entries are appended in the order they appear, while a repeated
                  // tag 1 or 2 overwrites and the last value wins.
                  builder.childTag.add(TagEntity.ADAPTER.decode(reader));
                  break;
               default:
                  // Unrecognized tags are read by wire type and kept as unknown fields for
                  // re-encoding.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
               }
            }
         }
      }

      public void encode(ProtoWriter writer, TagEntity entity) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, entity.tagId);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, entity.tagName);
         // Each child is written as its own tag-3 record, one per element, recursing into this
         // same encode; an empty list writes nothing.
         TagEntity.ADAPTER.asRepeated().encodeWithTag(writer, 3, entity.childTag);
         writer.writeBytes(entity.unknownFields());
      }

      public int encodedSize(TagEntity entity) {
         // Sizes come from the same adapters, in the same order as encode, recursing through the
         // children. The result must match encode exactly, because nested messages are prefixed
         // with this length.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, entity.tagId) + ProtoAdapter.STRING.encodedSizeWithTag(2, entity.tagName) + TagEntity.ADAPTER.asRepeated().encodedSizeWithTag(3, entity.childTag) + entity.unknownFields().size();
      }

      public TagEntity redact(TagEntity entity) {
         TagEntity.Builder builder = entity.newBuilder();
         // Redacts every child recursively through the same adapter before dropping this node's
         // unknown fields, so the whole tree loses its unknown fields.
         Internal.redactElements(builder.childTag, TagEntity.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<TagEntity, TagEntity.Builder> {
      public List<TagEntity> childTag;
      public Integer tagId;
      public String tagName;

      /**
       * Starts with an empty mutable list so decode and addAllChildTag can append without a null
       * check.
       */
      public Builder() {
         this.childTag = Internal.newMutableList();
      }

      /**
       * Appends to the current list. It throws if the list or any element is null.
       */
      public TagEntity.Builder addAllChildTag(List<TagEntity> childTag) {
         Internal.checkElementsNotNull(childTag);
         this.childTag.addAll(childTag);
         return this;
      }

      public TagEntity build() {
         // The constructor copies childTag, so reusing the builder afterwards does not change the
         // built message.
         return new TagEntity(this.tagId, this.tagName, this.childTag, super.buildUnknownFields());
      }

      public TagEntity.Builder setTagId(Integer tagId) {
         this.tagId = tagId;
         return this;
      }

      public TagEntity.Builder setTagName(String tagName) {
         this.tagName = tagName;
         return this;
      }
   }
}
