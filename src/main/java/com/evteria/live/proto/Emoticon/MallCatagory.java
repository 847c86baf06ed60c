/*
 * Models one emoticon mall category as a Wire protobuf message: a uint32 id at tag 1, a repeated
 * list of Language entries at tag 2, and any unrecognized fields kept as raw bytes. The nested
 * Builder collects values, and build passes them to the constructor, which freezes the list into
 * an immutable copy. The private adapter works in both directions. Decode reads tags into a
 * Builder and finishes with build, while encode writes tag 1, then each Language under tag 2, then
 * the preserved unknown bytes. newBuilder copies the list back into a mutable one, so edits on a
 * builder leave existing messages unchanged.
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

public final class MallCatagory extends Message<MallCatagory, MallCatagory.Builder> {
   public static final ProtoAdapter<MallCatagory> ADAPTER = new MallCatagory.MallCatagoryAdapter();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_CATAGORYID = Integer.valueOf(0);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer catagoryId;
   @WireField(
      tag = 2,
      adapter = "com.evteria.live.proto.Emoticon.Language#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<Language> multi_language;

   public MallCatagory(Integer catagoryId, List<Language> multiLanguage) {
      this(catagoryId, multiLanguage, ByteString.EMPTY);
   }

   public MallCatagory(Integer catagoryId, List<Language> multiLanguage, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.catagoryId = catagoryId;
      // The message keeps its own unmodifiable copy, so later changes to the caller's list or to a
      // builder's list do not show through.
      this.multi_language = com.squareup.wire.internal.Internal.immutableCopyOf("multi_language", multiLanguage);
   }

   @Override
   public MallCatagory.Builder newBuilder() {
      MallCatagory.Builder builder = new MallCatagory.Builder();
      builder.catagoryId = this.catagoryId;
      builder.multi_language = com.squareup.wire.internal.Internal.copyOf("multi_language", this.multi_language);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof MallCatagory)) {
         return false;
      } else {
         MallCatagory o = (MallCatagory)other;
         // catagoryId is compared null-safely; the required field is not checked for null on
         // build, so a message built without it has a null id.
         return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.catagoryId, o.catagoryId)?false:this.multi_language.equals(o.multi_language));
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
      // hash that really comes out as 0 is recomputed on each call. With an unknown-fields hash h,
      // id 5 and no languages, the result is (h*37+5)*37+1, because an empty list hashes to 1.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.catagoryId != null ? this.catagoryId.hashCode() : 0);
         result = result * 37 + this.multi_language.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Each field is appended with a leading separator, and replace then swaps the first two
      // characters for the class prefix. So id 7 with no languages prints
      // MallCatagory{catagoryId=7}, and an empty language list is left out.
      builder.append(", catagoryId=");
      builder.append(this.catagoryId);
      if(!this.multi_language.isEmpty()) {
         builder.append(", multi_language=");
         builder.append(this.multi_language);
      }

      return builder.replace(0, 2, "MallCatagory{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final MallCatagory parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public Integer getCatagoryId() {
      // An unset id reads as 0 here, the same as a real 0, so hasCatagoryId is the way to tell the
      // two apart.
      return this.catagoryId == null?DEFAULT_CATAGORYID:this.catagoryId;
   }

   public List<Language> getMultiLanguageList() {
      return this.multi_language == null?new ArrayList<>():this.multi_language;
   }

   public boolean hasCatagoryId() {
      return this.catagoryId != null;
   }

   public boolean hasMultiLanguageList() {
      return this.multi_language != null;
   }

   private static final class MallCatagoryAdapter extends ProtoAdapter<MallCatagory> {
      public MallCatagoryAdapter() {
         // LENGTH_DELIMITED makes this message travel with a length prefix when it is nested
         // inside another message, as it is inside MallCatagoryList.
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MallCatagory.class);
      }

      @Override
      public int encodedSize(MallCatagory value) {
         // This must add up exactly what encode writes, field for field, because the writer uses
         // this size as the length prefix when the message is nested. A null id adds nothing here
         // and is also skipped on encode.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.catagoryId) + Language.ADAPTER.asRepeated().encodedSizeWithTag(2, value.multi_language) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MallCatagory value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.catagoryId);
         // The repeated adapter writes each Language as its own tag-2 entry, in list order, and an
         // empty list writes nothing.
         Language.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.multi_language);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public MallCatagory decode(ProtoReader reader) throws IOException {
         MallCatagory.Builder builder = new MallCatagory.Builder();

         long token;
         int key;
         // beginMessage bounds the reader to this message so nextTag returns -1 at its end.
         // endMessage with the same token must follow to return to the outer scope.
         for(token = reader.beginMessage(); (key = reader.nextTag()) != -1; ) {
            switch(key) {
            case 1:
               // A repeated tag 1 overwrites the earlier value, so the last id on the wire wins.
               builder.setCatagoryId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // Each tag-2 occurrence decodes one Language and appends it, keeping wire order and
               // duplicates.
               builder.multi_language.add(Language.ADAPTER.decode(reader));
               break;
            default:
               // Unrecognized tags are kept with their wire encoding so that encode can write them
               // back out after the known fields.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(key, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }

         reader.endMessage(token);
         return builder.build();
      }

      @Override
      public MallCatagory redact(MallCatagory value) {
         MallCatagory.Builder builder = value.newBuilder();
         // Each Language element is replaced by its own redacted form and unknown fields are
         // dropped, while the id is kept as is.
         com.squareup.wire.internal.Internal.redactElements(builder.multi_language, Language.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<MallCatagory, MallCatagory.Builder> {
      public Integer catagoryId;
      /**
       * Starts as an empty mutable list, and decode appends to it directly.
       */
      public List<Language> multi_language = com.squareup.wire.internal.Internal.newMutableList();

      public Builder() {
      }

      public MallCatagory.Builder setCatagoryId(Integer catagoryId) {
         this.catagoryId = catagoryId;
         return this;
      }

      public MallCatagory.Builder addAllMultiLanguage(List<Language> multiLanguage) {
         com.squareup.wire.internal.Internal.checkElementsNotNull(multiLanguage);
         // Appends the caller's elements; nulls are rejected first.
         this.multi_language.addAll(multiLanguage);
         return this;
      }

      @Override
      public MallCatagory build() {
         // The constructor copies the builder's list, so the builder can be changed or reused
         // afterwards without affecting the built message.
         return new MallCatagory(this.catagoryId, this.multi_language, super.buildUnknownFields());
      }
   }
}
