/*
 * Wraps a single optional cover URL string, tag 1, as an immutable Wire protobuf message.
 * toByteArray and parseFrom go through the nested adapter, which writes the URL and then any
 * unrecognised bytes, and reads tags back into a Builder. newBuilder copies a message into a
 * Builder for editing.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class LiveCover extends Message<LiveCover, LiveCover.Builder> {
   public static final ProtoAdapter<LiveCover> ADAPTER = new LiveCover.LiveCoverAdapter();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_COVERURL = "";
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String coverUrl;

   public LiveCover(String coverUrl) {
      this(coverUrl, ByteString.EMPTY);
   }

   public LiveCover(String coverUrl, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.coverUrl = coverUrl;
   }

   @Override
   public LiveCover.Builder newBuilder() {
      LiveCover.Builder builder = new LiveCover.Builder();
      builder.coverUrl = this.coverUrl;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof LiveCover)) {
         return false;
      } else {
         LiveCover cover = (LiveCover)other;
         // Two covers are equal only when both the URL and the unrecognised bytes match, with a
         // null URL equal only to another null.
         return !this.unknownFields().equals(cover.unknownFields())?false:com.squareup.wire.internal.Internal.equals(this.coverUrl, cover.coverUrl);
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Computed once while the cached value is 0, with a null URL adding 0 to the
         // unknown-fields hash times 37.
         result = this.unknownFields().hashCode() * 37 + (this.coverUrl != null?this.coverUrl.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.coverUrl != null) {
         builder.append(", coverUrl=");
         builder.append(this.coverUrl);
      }

      // With coverUrl null the buffer is empty; replace clamps its end to the length, so the
      // result is LiveCover{} rather than an exception.
      return builder.replace(0, 2, "LiveCover{").append('}').toString();
   }

   /**
    * Encodes through ADAPTER; an absent URL leaves only the unknown bytes, an empty array for a
    * cover built with nothing set.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final LiveCover parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public String getCoverUrl() {
      return this.coverUrl == null?"":this.coverUrl;
   }

   public boolean hasCoverUrl() {
      return this.coverUrl != null;
   }

   private static final class LiveCoverAdapter extends ProtoAdapter<LiveCover> {
      public LiveCoverAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, LiveCover.class);
      }

      @Override
      public int encodedSize(LiveCover value) {
         // An absent URL adds 0; a URL of "abc" costs 5 bytes: the tag byte, a one-byte length and
         // three characters.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.coverUrl) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, LiveCover value) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.coverUrl);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public LiveCover decode(ProtoReader reader) throws IOException {
         LiveCover.Builder builder = new LiveCover.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Only tag 1 is known; anything else is read by its wire encoding and kept as unknown
            // bytes, and a repeated tag 1 leaves the last value.
            if(tag != 1) {
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            } else {
               builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
            }
         }
      }

      @Override
      public LiveCover redact(LiveCover value) {
         // Redaction keeps the URL and drops only the unknown bytes.
         LiveCover.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<LiveCover, LiveCover.Builder> {
      public String coverUrl;

      public LiveCover.Builder setCoverUrl(String coverUrl) {
         this.coverUrl = coverUrl;
         return this;
      }

      @Override
      public LiveCover build() {
         return new LiveCover(this.coverUrl, super.buildUnknownFields());
      }
   }
}
