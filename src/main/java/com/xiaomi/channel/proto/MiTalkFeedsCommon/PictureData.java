/*
 * Defines a Wire protobuf message describing a picture: a URL, height, width, description, file
 * size and md5 string, plus any unrecognised fields kept as raw bytes. Instances are immutable,
 * Builder collects values and build() creates the message, and newBuilder() copies an instance
 * back into a Builder for editing. The nested adapter writes fields in tag order 1 to 6 followed
 * by the unknown bytes. It reads by looping over tags and routing any tag it does not know into
 * the builder's unknown fields. Getters substitute defaults for absent fields, and the has methods
 * report whether a field is present.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class PictureData extends Message<PictureData, PictureData.Builder> {
   /**
    * This single adapter is passed to every instance through the constructor's super call and is
    * used by toByteArray and parseFrom.
    */
   public static final ProtoAdapter<PictureData> ADAPTER = new PictureData.ProtoAdapter_PictureData();
   /**
    * These defaults are returned by the numeric getters when a field is null, so callers cannot
    * tell "absent" from zero without the has methods.
    */
   public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
   public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
   public static final Long DEFAULT_FILE_SIZE = Long.valueOf(0L);
   public static final String DEFAULT_MD5 = "";
   public static final String DEFAULT_URL = "";
   public static final String DEFAULT_DESC = "";
   private static final long serialVersionUID = 0L;
   /**
    * A null value in any of these fields means the field is absent, and Wire's encodeWithTag
    * writes nothing for it.
    */
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long file_size;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer height;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String url;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer width;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String md5;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String desc;

   public PictureData(String url, Integer height, Integer width, String desc, Long file_size, String md5) {
      // Messages built directly carry no unknown fields.
      this(url, height, width, desc, file_size, md5, ByteString.EMPTY);
   }

   public PictureData(String url, Integer height, Integer width, String desc, Long file_size, String md5, ByteString unknownFields) {
      // Field values are stored exactly as given, with no null checks or range checks, so any of
      // the six may be null.
      super(ADAPTER, unknownFields);
      this.url = url;
      this.height = height;
      this.width = width;
      this.desc = desc;
      this.file_size = file_size;
      this.md5 = md5;
   }

   @Override
   public PictureData.Builder newBuilder() {
      PictureData.Builder builder = new PictureData.Builder();
      builder.url = this.url;
      builder.height = this.height;
      builder.width = this.width;
      builder.desc = this.desc;
      builder.file_size = this.file_size;
      builder.md5 = this.md5;
      // Copying the unknown fields keeps data from a newer schema intact when a decoded message is
      // edited and re-encoded.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof PictureData)) {
         return false;
      } else {
         PictureData o = (PictureData)other;
         // The unknown fields are compared first, then each field in declaration order using the
         // null-safe Internal.equals. Two messages whose fields are all null are equal only when
         // their unknown bytes match too.
         return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.url, o.url)?false:(!com.squareup.wire.internal.Internal.equals(this.height, o.height)?false:(!com.squareup.wire.internal.Internal.equals(this.width, o.width)?false:(!com.squareup.wire.internal.Internal.equals(this.desc, o.desc)?false:(!com.squareup.wire.internal.Internal.equals(this.file_size, o.file_size)?false:com.squareup.wire.internal.Internal.equals(this.md5, o.md5))))));
      }
   }

   @Override
   public int hashCode() {
      // The result is cached in Message's hashCode field, where 0 means "not yet computed". A hash
      // that happens to come out as 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Each step multiplies the running result by 37 and adds the next field's hash, with null
         // counting as 0. The field order therefore affects the value and must stay the same as in
         // equals.
         int multiplied = result * 37;
         int fieldHash;
         if(this.url != null) {
            fieldHash = this.url.hashCode();
         } else {
            fieldHash = 0;
         }

         result = multiplied + fieldHash;
         multiplied = result * 37;
         if(this.height != null) {
            fieldHash = this.height.hashCode();
         } else {
            fieldHash = 0;
         }

         result = multiplied + fieldHash;
         multiplied = result * 37;
         if(this.width != null) {
            fieldHash = this.width.hashCode();
         } else {
            fieldHash = 0;
         }

         result = multiplied + fieldHash;
         multiplied = result * 37;
         if(this.desc != null) {
            fieldHash = this.desc.hashCode();
         } else {
            fieldHash = 0;
         }

         result = multiplied + fieldHash;
         multiplied = result * 37;
         if(this.file_size != null) {
            fieldHash = this.file_size.hashCode();
         } else {
            fieldHash = 0;
         }

         result = multiplied + fieldHash;
         multiplied = result * 37;
         if(this.md5 != null) {
            fieldHash = this.md5.hashCode();
         } else {
            fieldHash = 0;
         }

         result = multiplied + fieldHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      // Each present field is appended with a leading ", ".
      StringBuilder builder = new StringBuilder();
      if(this.url != null) {
         builder.append(", url=").append(this.url);
      }

      if(this.height != null) {
         builder.append(", height=").append(this.height);
      }

      if(this.width != null) {
         builder.append(", width=").append(this.width);
      }

      if(this.desc != null) {
         builder.append(", desc=").append(this.desc);
      }

      if(this.file_size != null) {
         builder.append(", file_size=").append(this.file_size);
      }

      if(this.md5 != null) {
         builder.append(", md5=").append(this.md5);
      }

      // Replacing the first two characters turns the leading ", " into the opening brace. For
      // example, with only url "a", ", url=a" becomes "PictureData{url=a}". With every field null,
      // the empty builder becomes "PictureData{}".
      return builder.replace(0, 2, "PictureData{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final PictureData parseFrom(byte[] data) throws IOException {
      // A malformed byte array makes decode throw IOException instead of returning a partial
      // message.
      return ADAPTER.decode(data);
   }

   public String getUrl() {
      // Absent strings read as "" and absent numbers read as the DEFAULT constants, so these
      // getters never return null.
      if(this.url == null) {
         return "";
      } else {
         return this.url;
      }
   }

   public Integer getHeight() {
      if(this.height == null) {
         return DEFAULT_HEIGHT;
      } else {
         return this.height;
      }
   }

   public Integer getWidth() {
      if(this.width == null) {
         return DEFAULT_WIDTH;
      } else {
         return this.width;
      }
   }

   public String getDesc() {
      if(this.desc == null) {
         return "";
      } else {
         return this.desc;
      }
   }

   public Long getFileSize() {
      if(this.file_size == null) {
         return DEFAULT_FILE_SIZE;
      } else {
         return this.file_size;
      }
   }

   public String getMd5() {
      if(this.md5 == null) {
         return "";
      } else {
         return this.md5;
      }
   }

   public boolean hasUrl() {
      // Presence is tested by null alone, so an explicitly set empty string or zero still counts
      // as present.
      return this.url != null;
   }

   public boolean hasHeight() {
      return this.height != null;
   }

   public boolean hasWidth() {
      return this.width != null;
   }

   public boolean hasDesc() {
      return this.desc != null;
   }

   public boolean hasFileSize() {
      return this.file_size != null;
   }

   public boolean hasMd5() {
      return this.md5 != null;
   }

   private static final class ProtoAdapter_PictureData extends ProtoAdapter<PictureData> {
      public ProtoAdapter_PictureData() {
         // LENGTH_DELIMITED lets this message be nested as a field inside other messages.
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, PictureData.class);
      }

      @Override
      public int encodedSize(PictureData value) {
         // Null fields add no bytes. This total must equal the exact number of bytes that encode
         // writes, because writers size the length prefix from it.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.height) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.width) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.desc) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.file_size) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.md5) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PictureData value) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.height);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.width);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, value.desc);
         ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.file_size);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, value.md5);
         // Unknown fields are re-emitted after the known ones, so a round trip preserves them.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public PictureData decode(ProtoReader reader) throws IOException {
         PictureData.Builder builder = new PictureData.Builder();
         // The token from beginMessage must be handed to endMessage. nextTag returns -1 once the
         // message's bytes are used up.
         long token = reader.beginMessage();

         int tag;
         while((tag = reader.nextTag()) != -1) {
            switch(tag) {
            case 1:
               // If a tag appears twice, the later value overwrites the earlier one, because each
               // case simply calls the setter.
               builder.setUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setHeight(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setWidth(ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               builder.setDesc(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.setFileSize(ProtoAdapter.UINT64.decode(reader));
               break;
            case 6:
               builder.setMd5(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire encoding and
               // stored. This consumes its bytes so the loop stays aligned, and keeps the field
               // for re-encoding.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }

         reader.endMessage(token);
         // Fields that never appeared stay null in the built message.
         return builder.build();
      }

      @Override
      public PictureData redact(PictureData value) {
         // None of the known fields is treated as sensitive, so redaction copies them unchanged
         // and drops only the unknown fields.
         PictureData.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * The Builder's fields are public and mutable and are never validated. Setting one to null
    * makes it absent again.
    */
   public static final class Builder extends Message.Builder<PictureData, PictureData.Builder> {
      public Long file_size;
      public Integer height;
      public String url;
      public Integer width;
      public String md5;
      public String desc;

      public PictureData.Builder setUrl(String url) {
         this.url = url;
         return this;
      }

      public PictureData.Builder setHeight(Integer height) {
         this.height = height;
         return this;
      }

      public PictureData.Builder setWidth(Integer width) {
         this.width = width;
         return this;
      }

      public PictureData.Builder setDesc(String desc) {
         this.desc = desc;
         return this;
      }

      public PictureData.Builder setFileSize(Long fileSize) {
         this.file_size = fileSize;
         return this;
      }

      public PictureData.Builder setMd5(String md5) {
         this.md5 = md5;
         return this;
      }

      @Override
      public PictureData build() {
         // buildUnknownFields supplies whatever the decoder or newBuilder added through the base
         // Builder, or empty bytes if nothing was added.
         return new PictureData(this.url, this.height, this.width, this.desc, this.file_size, this.md5, super.buildUnknownFields());
      }
   }
}
