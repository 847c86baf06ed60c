/*
 * Models a protobuf message with six optional fields and serializes it with the Wire runtime: tags
 * 1, 2, 4 and 6 are strings, and tags 3 and 5 are unsigned 32-bit integers. parseFrom hands the
 * bytes to ProtoAdapter_AudioMessage.decode, which fills a Builder and calls build(). toByteArray
 * sends the instance back through the same adapter's encode. A null field means the tag was absent
 * on the wire; the has* methods report that, and the get* methods substitute an empty string or
 * zero. Tags the adapter does not know are kept as unknownFields, so decoding and then re-encoding
 * carries them through unchanged.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AudioMessage extends Message<AudioMessage, AudioMessage.Builder> {
   /**
    * The single adapter that every instance is tied to through the superclass constructor, and the
    * one toByteArray and parseFrom use.
    */
   public static final ProtoAdapter<AudioMessage> ADAPTER = new AudioMessage.ProtoAdapter_AudioMessage();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_MIME_TYPE = "";
   public static final String DEFAULT_URL = "";
   /**
    * Returned by getDuration when duration is null; the adapter never writes this default, so an
    * absent field stays absent after encoding.
    */
   public static final Integer DEFAULT_DURATION = Integer.valueOf(0);
   public static final String DEFAULT_MD5 = "";
   public static final Integer DEFAULT_SIZE = Integer.valueOf(0);
   public static final String DEFAULT_FILE_NAME = "";
   @WireField(
           tag = 1,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String mime_type;
   @WireField(
           tag = 2,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String url;
   @WireField(
           tag = 3,
           adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer duration;
   @WireField(
           tag = 4,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String md5;
   @WireField(
           tag = 5,
           adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer size;
   @WireField(
           tag = 6,
           adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String file_name;

   public AudioMessage(
           String mime_type,
           String url,
           Integer duration,
           String md5,
           Integer size,
           String file_name
   ) {
      // Creates a message with no unknown fields, as an instance built by hand has none.
      this(mime_type, url, duration, md5, size, file_name, ByteString.EMPTY);
   }

   public AudioMessage(
           String mime_type,
           String url,
           Integer duration,
           String md5,
           Integer size,
           String file_name,
           ByteString unknownFields
   ) {
      // Hands the adapter and the raw unknown-field bytes to the Wire base class, which supplies
      // unknownFields() and the cached hashCode slot used below.
      super(ADAPTER, unknownFields);
      this.mime_type = mime_type;
      this.url = url;
      this.duration = duration;
      this.md5 = md5;
      this.size = size;
      this.file_name = file_name;
   }

   @Override
   public AudioMessage.Builder newBuilder() {
      // Copies every field and the unknown fields into a fresh builder, so calling build() on it
      // unchanged gives a message equal to this one; the fields here are final, so edits to the
      // builder never reach this instance.
      AudioMessage.Builder builder = new AudioMessage.Builder();
      builder.mime_type = this.mime_type;
      builder.url = this.url;
      builder.duration = this.duration;
      builder.md5 = this.md5;
      builder.size = this.size;
      builder.file_name = this.file_name;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof AudioMessage)) {
         return false;
      } else {
         AudioMessage o = (AudioMessage)other;
         // Two messages are equal only when their unknown-field bytes and all six fields match;
         // Internal.equals treats two nulls as equal and a null against a value as different.
         return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.mime_type, o.mime_type) || !Internal.equals(this.url, o.url) || !Internal.equals(this.duration, o.duration) || !Internal.equals(this.md5, o.md5) || !Internal.equals(this.size, o.size) || !Internal.equals(this.file_name, o.file_name)?false:true;
      }
   }

   @Override
   public int hashCode() {
      // The inherited hashCode field caches the result; 0 means not yet computed.
      int result = this.hashCode;
      if(result == 0) {
         // Folds the fields in order with multiplier 37: with unknown-field hash u and field
         // hashes a through f, the result is ((((((u*37+a)*37+b)*37+c)*37+d)*37+e)*37+f), and each
         // null field adds 0.
         result = (((((this.unknownFields().hashCode() * 37 + (this.mime_type != null?this.mime_type.hashCode():0)) * 37 + (this.url != null?this.url.hashCode():0)) * 37 + (this.duration != null?this.duration.hashCode():0)) * 37 + (this.md5 != null?this.md5.hashCode():0)) * 37 + (this.size != null?this.size.hashCode():0)) * 37 + (this.file_name != null?this.file_name.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Each present field is added with a leading ", ", and absent fields are skipped entirely.
      if(this.mime_type != null) {
         builder.append(", mime_type=");
         builder.append(this.mime_type);
      }

      if(this.url != null) {
         builder.append(", url=");
         builder.append(this.url);
      }

      if(this.duration != null) {
         builder.append(", duration=");
         builder.append(this.duration);
      }

      if(this.md5 != null) {
         builder.append(", md5=");
         builder.append(this.md5);
      }

      if(this.size != null) {
         builder.append(", size=");
         builder.append(this.size);
      }

      if(this.file_name != null) {
         builder.append(", file_name=");
         builder.append(this.file_name);
      }

      // Overwrites the first ", " with the class name, so only mime_type "audio/amr" set gives
      // "AudioMessage{mime_type=audio/amr}"; with nothing set the builder is empty, and replace
      // still yields "AudioMessage{}".
      return builder.replace(0, 2, "AudioMessage{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Throws IOException when the bytes are not a well-formed message.
    */
   public static final AudioMessage parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public String getMimeType() {
      // Never returns null: an absent field reads as "", and hasMimeType is the only way to tell
      // absent from an empty string.
      return this.mime_type == null?"":this.mime_type;
   }

   public String getUrl() {
      return this.url == null?"":this.url;
   }

   public Integer getDuration() {
      return this.duration == null?DEFAULT_DURATION:this.duration;
   }

   public String getMd5() {
      return this.md5 == null?"":this.md5;
   }

   public Integer getSize() {
      return this.size == null?DEFAULT_SIZE:this.size;
   }

   public String getFileName() {
      return this.file_name == null?"":this.file_name;
   }

   public boolean hasMimeType() {
      return this.mime_type != null;
   }

   public boolean hasUrl() {
      return this.url != null;
   }

   public boolean hasDuration() {
      return this.duration != null;
   }

   public boolean hasMd5() {
      return this.md5 != null;
   }

   public boolean hasSize() {
      return this.size != null;
   }

   public boolean hasFileName() {
      return this.file_name != null;
   }

   private static final class ProtoAdapter_AudioMessage extends ProtoAdapter<AudioMessage> {
      public ProtoAdapter_AudioMessage() {
         // LENGTH_DELIMITED encoding lets this message be embedded as a field of another message.
         super(FieldEncoding.LENGTH_DELIMITED, AudioMessage.class);
      }

      @Override
      public int encodedSize(AudioMessage value) {
         // Wire's encodedSizeWithTag counts 0 bytes for a null value, and the unknown fields are
         // added at their raw length because they are stored already encoded with their tags.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.mime_type) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.duration) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.md5) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.size) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.file_name) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, AudioMessage value) throws IOException {
         // Fields are written in tag order 1 to 6 and null ones are skipped, then the preserved
         // unknown bytes follow; decode does not depend on this order.
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mime_type);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.duration);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, value.md5);
         ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.size);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, value.file_name);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public AudioMessage decode(ProtoReader reader) throws IOException {
         AudioMessage.Builder builder = new AudioMessage.Builder();
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 once the bytes of this message are used up, and that is the only
            // way out of the loop.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A tag that repeats overwrites the earlier value through the setter, so the last
               // occurrence wins.
               builder.setMimeType(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               // UINT32 decodes into a Java int, so a wire value above Integer.MAX_VALUE comes
               // back negative.
               builder.setDuration(ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               builder.setMd5(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.setSize(ProtoAdapter.UINT32.decode(reader));
               break;
            case 6:
               builder.setFileName(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire type and stored
               // with that type, so it can be written back unchanged.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public AudioMessage redact(AudioMessage value) {
         // Keeps all six declared fields and drops only the unknown ones.
         AudioMessage.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable staging area whose public fields start as null; any field not set stays absent in the
    * built message.
    */
   public static final class Builder extends Message.Builder<AudioMessage, AudioMessage.Builder> {
      public String mime_type;
      public String url;
      public Integer duration;
      public String md5;
      public Integer size;
      public String file_name;

      public AudioMessage.Builder setMimeType(String mime_type) {
         this.mime_type = mime_type;
         return this;
      }

      public AudioMessage.Builder setUrl(String url) {
         this.url = url;
         return this;
      }

      public AudioMessage.Builder setDuration(Integer duration) {
         this.duration = duration;
         return this;
      }

      public AudioMessage.Builder setMd5(String md5) {
         this.md5 = md5;
         return this;
      }

      public AudioMessage.Builder setSize(Integer size) {
         this.size = size;
         return this;
      }

      public AudioMessage.Builder setFileName(String file_name) {
         this.file_name = file_name;
         return this;
      }

      @Override
      public AudioMessage build() {
         // buildUnknownFields gathers what decode passed to addUnknownField, or what newBuilder
         // copied in.
         return new AudioMessage(this.mime_type, this.url, this.duration, this.md5, this.size, this.file_name, super.buildUnknownFields());
      }
   }
}
