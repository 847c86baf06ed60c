/*
 * Holds a protobuf message with an unsigned 32-bit number in tag 1 and a list of strings in tag 2,
 * and converts it to and from bytes with the Wire library. The private adapter writes tag 1, then
 * each tag 2 string, then any unknown bytes kept from decoding. Decoding works the other way: it
 * fills a Builder tag by tag and then calls build(). The get methods give defaults for absent
 * values, and the has methods tell an absent type from a decoded zero.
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
import java.util.ArrayList;
import java.util.List;

public final class CustomizeLabel extends Message<CustomizeLabel, CustomizeLabel.Builder> {
   public static final ProtoAdapter<CustomizeLabel> ADAPTER = new CustomizeLabel.CustomizeLabelAdapter();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer type;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
   )
   public final List<String> labels;

   public CustomizeLabel(Integer type, List<String> labels) {
      this(type, labels, ByteString.EMPTY);
   }

   /**
    * This is the main constructor. Decode and Builder.build reach it with the unknown fields
    * gathered while reading, so bytes from unrecognised tags survive a decode followed by an
    * encode.
    */
   public CustomizeLabel(Integer type, List<String> labels, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.type = type;
      this.labels = com.squareup.wire.internal.Internal.immutableCopyOf("labels", labels);
   }

   @Override
   public CustomizeLabel.Builder newBuilder() {
      CustomizeLabel.Builder builder = new CustomizeLabel.Builder();
      builder.type = this.type;
      builder.labels = com.squareup.wire.internal.Internal.copyOf("labels", this.labels);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Unknown fields are compared first, then type, then labels. List.equals makes label order
    * count, so [a, b] and [b, a] are not equal.
    */
   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof CustomizeLabel)) {
         return false;
      } else {
         CustomizeLabel label = (CustomizeLabel)other;
         return !this.unknownFields().equals(label.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.type, label.type)?false:this.labels.equals(label.labels));
      }
   }

   /**
    * The result is cached in the inherited hashCode field, where 0 means not yet computed. With
    * type 5, whose Integer hash is 5, the result is (unknownHash * 37 + 5) * 37 + labelsHash.
    */
   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int typeHash;
         if(this.type != null) {
            typeHash = this.type.hashCode();
         } else {
            typeHash = 0;
         }

         result = (this.unknownFields().hashCode() * 37 + typeHash) * 37 + this.labels.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Each present field adds a ", name=value" piece, and replace(0, 2, ...) swaps the first
    * leading comma and space for the class prefix. With nothing set, the replace end is cut to
    * length 0, so the text is CustomizeLabel{}.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.type != null) {
         builder.append(", type=").append(this.type);
      }

      if(!this.labels.isEmpty()) {
         builder.append(", labels=").append(this.labels);
      }

      return builder.replace(0, 2, "CustomizeLabel{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final CustomizeLabel parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Returns 0 from DEFAULT_TYPE when type is null; hasType tells this apart from a decoded 0.
    */
   public Integer getType() {
      return this.type == null?DEFAULT_TYPE:this.type;
   }

   /**
    * Builds a new empty ArrayList only when labels is null; otherwise it returns the stored list
    * itself.
    */
   public List<String> getLabelsList() {
      return this.labels == null?new ArrayList<>():this.labels;
   }

   public boolean hasType() {
      return this.type != null;
   }

   public boolean hasLabelsList() {
      return this.labels != null;
   }

   private static final class CustomizeLabelAdapter extends ProtoAdapter<CustomizeLabel> {
      public CustomizeLabelAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, CustomizeLabel.class);
      }

      @Override
      public int encodedSize(CustomizeLabel label) {
         return ADAPTER.UINT32.encodedSizeWithTag(1, label.type) + ADAPTER.STRING.asRepeated().encodedSizeWithTag(2, label.labels) + label.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, CustomizeLabel label) throws IOException {
         ADAPTER.UINT32.encodeWithTag(writer, 1, label.type);
         ADAPTER.STRING.asRepeated().encodeWithTag(writer, 2, label.labels);
         writer.writeBytes(label.unknownFields());
      }

      /**
       * Reads tags until nextTag gives -1, which marks the end of this message. A repeated tag 1
       * overwrites the earlier value, while each tag 2 is appended, so three tag 2 entries give a
       * three-item list in arrival order. Any other tag is kept raw with its wire encoding.
       */
      @Override
      public CustomizeLabel decode(ProtoReader reader) throws IOException {
         CustomizeLabel.Builder builder = new CustomizeLabel.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
               case 1:
                  builder.setType(ADAPTER.UINT32.decode(reader));
                  break;
               case 2:
                  builder.labels.add(ADAPTER.STRING.decode(reader));
                  break;
               default:
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Keeps type and labels and drops only the unknown fields.
       */
      @Override
      public CustomizeLabel redact(CustomizeLabel label) {
         CustomizeLabel.Builder builder = label.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<CustomizeLabel, CustomizeLabel.Builder> {
      public Integer type;
      /**
       * Starts as a mutable list so that decode can add each tag 2 value directly to it.
       */
      public List<String> labels = com.squareup.wire.internal.Internal.newMutableList();

      public CustomizeLabel.Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      /**
       * Two calls, one with [a] and then one with [b], leave [a, b].
       */
      public CustomizeLabel.Builder addAllLabels(List<String> labels) {
         com.squareup.wire.internal.Internal.checkElementsNotNull(labels);
         // Appends the caller's elements to the labels already held; the immutable copy happens
         // only when build() runs.
         this.labels.addAll(labels);
         return this;
      }

      @Override
      public CustomizeLabel build() {
         return new CustomizeLabel(this.type, this.labels, super.buildUnknownFields());
      }
   }
}
