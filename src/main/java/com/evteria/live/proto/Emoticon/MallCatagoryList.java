/*
 * Wraps a repeated list of mall categories as a Wire protobuf message, with each category under
 * tag 1 and unrecognized fields kept as raw bytes. Decoding runs through the private adapter,
 * which reads every tag-1 entry with the category adapter into a Builder and then calls build.
 * Encoding writes the categories in list order, followed by the preserved unknown bytes. The
 * constructor freezes the list into an immutable copy, and newBuilder hands back a mutable copy
 * for editing.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MallCatagoryList extends Message<MallCatagoryList, MallCatagoryList.Builder> {
   public static final ProtoAdapter<MallCatagoryList> ADAPTER = new MallCatagoryList.MallCatagoryListAdapter();
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.evteria.live.proto.Emoticon.MallCatagory#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<MallCatagory> mallCatagorys;

   public MallCatagoryList(List<MallCatagory> mallCatagorys) {
      this(mallCatagorys, ByteString.EMPTY);
   }

   public MallCatagoryList(List<MallCatagory> mallCatagorys, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // The message owns this unmodifiable copy, so the builder's list and any caller's list stay
      // independent of it.
      this.mallCatagorys = com.squareup.wire.internal.Internal.immutableCopyOf("mallCatagorys", mallCatagorys);
   }

   @Override
   public MallCatagoryList.Builder newBuilder() {
      MallCatagoryList.Builder builder = new MallCatagoryList.Builder();
      builder.mallCatagorys = com.squareup.wire.internal.Internal.copyOf("mallCatagorys", this.mallCatagorys);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof MallCatagoryList)) {
         return false;
      } else {
         MallCatagoryList o = (MallCatagoryList)other;
         // The lists are compared element by element in order, so the same categories in a
         // different order are not equal.
         return !this.unknownFields().equals(o.unknownFields())?false:this.mallCatagorys.equals(o.mallCatagorys);
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      // The hash is cached in the inherited field, where 0 means unset. With an unknown-fields
      // hash h and an empty list, the value is h*37+1.
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.mallCatagorys.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(!this.mallCatagorys.isEmpty()) {
         builder.append(", mallCatagorys=");
         builder.append(this.mallCatagorys);
      }

      // With an empty list nothing was appended, and replace clamps its end to the length, which
      // gives MallCatagoryList{}. Otherwise the leading separator is swapped for the prefix.
      return builder.replace(0, 2, "MallCatagoryList{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final MallCatagoryList parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public List<MallCatagory> getMallCatagorysList() {
      return this.mallCatagorys == null?new ArrayList<>():this.mallCatagorys;
   }

   public boolean hasMallCatagorysList() {
      return this.mallCatagorys != null;
   }

   private static final class MallCatagoryListAdapter extends ProtoAdapter<MallCatagoryList> {
      public MallCatagoryListAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MallCatagoryList.class);
      }

      @Override
      public int encodedSize(MallCatagoryList value) {
         // This must match encode exactly, because the size becomes this message's length prefix
         // when it is nested. Each category contributes its tag, its own length prefix and its
         // encoded size.
         return MallCatagory.ADAPTER.asRepeated().encodedSizeWithTag(1, value.mallCatagorys) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MallCatagoryList value) throws IOException {
         MallCatagory.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.mallCatagorys);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public MallCatagoryList decode(ProtoReader reader) throws IOException {
         MallCatagoryList.Builder builder = new MallCatagoryList.Builder();

         long token;
         int key;
         // nextTag returns -1 once the bounds set by beginMessage are reached, and endMessage with
         // the same token closes them.
         for(token = reader.beginMessage(); (key = reader.nextTag()) != -1; ) {
            switch(key) {
            case 1:
               // Each tag-1 occurrence is one whole category, appended in wire order, and
               // duplicates are kept.
               builder.mallCatagorys.add(MallCatagory.ADAPTER.decode(reader));
               break;
            default:
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Unknown tags are stored with their encoding and written again after the
               // categories on encode.
               builder.addUnknownField(key, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }

         reader.endMessage(token);
         return builder.build();
      }

      @Override
      public MallCatagoryList redact(MallCatagoryList value) {
         MallCatagoryList.Builder builder = value.newBuilder();
         // Each category is redacted through its own adapter, and the unknown fields are dropped.
         com.squareup.wire.internal.Internal.redactElements(builder.mallCatagorys, MallCatagory.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<MallCatagoryList, MallCatagoryList.Builder> {
      /**
       * A mutable list that decode fills directly and that build copies.
       */
      public List<MallCatagory> mallCatagorys = com.squareup.wire.internal.Internal.newMutableList();

      public Builder() {
      }

      public MallCatagoryList.Builder addAllMallCatagorys(List<MallCatagory> mallCatagorys) {
         com.squareup.wire.internal.Internal.checkElementsNotNull(mallCatagorys);
         // Appends the given elements after the null-element check; build then copies the list.
         this.mallCatagorys.addAll(mallCatagorys);
         return this;
      }

      @Override
      public MallCatagoryList build() {
         return new MallCatagoryList(this.mallCatagorys, super.buildUnknownFields());
      }
   }
}
