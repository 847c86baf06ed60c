/*
 * Carries a feed-count query as a Wire protobuf message: a required signed 64-bit id and an
 * optional 32-bit type, encoded to bytes with toByteArray(). The nested adapter writes id as tag
 * 1, writes type as tag 2 only when it is set, and then appends any retained unknown fields.
 * Decoding rebuilds the message through a Builder whose build() rejects a missing id. equals(),
 * hashCode() and toString() treat type as optional: they compare it null-safely, hash null as 0,
 * and leave it out of the text when it is null.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetFeedNumRequest extends Message<GetFeedNumRequest, GetFeedNumRequest.Builder> {
   public static final ProtoAdapter<GetFeedNumRequest> ADAPTER = new GetFeedNumRequestAdapter();
   public static final Long DEFAULT_ID = 0L;
   public static final Integer DEFAULT_TYPE = 0;
   private static final long serialVersionUID = 0L;
   /**
    * This id is signed INT64, unlike the unsigned ids of the feed-list messages, and a negative
    * value encodes as a ten-byte varint.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
   )
   public final Long id;
   /**
    * Has no label, so it is optional: null means absent, and nothing is written for it on encode.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer type;

   public GetFeedNumRequest(Long id, Integer type) {
      this(id, type, ByteString.EMPTY);
   }

   public GetFeedNumRequest(Long id, Integer type, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.id = id;
      this.type = type;
   }

   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.id = this.id;
      builder.type = this.type;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetFeedNumRequest)) {
         return false;
      } else {
         GetFeedNumRequest request = (GetFeedNumRequest)other;
         // id is compared directly because build() requires it, while type may be null and so goes
         // through Internal.equals.
         return this.unknownFields().equals(request.unknownFields()) && this.id.equals(request.id) && Internal.equals(this.type, request.type);
      }
   }

   public int hashCode() {
      int hash = this.hashCode;
      // result keeps the cached value when nothing needs computing, and hash is later reused to
      // hold the hash of type.
      int result = hash;
      if(hash == 0) {
         result = this.unknownFields().hashCode();
         int idHash = this.id.hashCode();
         if(this.type != null) {
            hash = this.type.hashCode();
         } else {
            hash = 0;
         }

         // Example: with an unknown-fields hash of 1, id 5 and type 2, the result is (1*37+5)*37+2
         // = 1556; an absent type adds 0 instead.
         result = (result * 37 + idHash) * 37 + hash;
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", id=");
      builder.append(this.id);
      // id is always appended first, so the replace below always finds a leading ", ". Output
      // looks like GetFeedNumRequest{id=5} or GetFeedNumRequest{id=5, type=2}.
      if(this.type != null) {
         builder.append(", type=");
         builder.append(this.type);
      }

      builder.replace(0, 2, "GetFeedNumRequest{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class GetFeedNumRequestAdapter extends ProtoAdapter {
      public GetFeedNumRequestAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetFeedNumRequest.class);
      }

      public Object decode(ProtoReader reader) throws IOException {
         return decodeMessage(reader);
      }

      public void encode(ProtoWriter writer, Object value) throws IOException {
         encodeMessage(writer, (GetFeedNumRequest)value);
      }

      public int encodedSize(Object value) {
         return encodedSizeOf((GetFeedNumRequest)value);
      }

      public Object redact(Object value) {
         return redactMessage((GetFeedNumRequest)value);
      }

      public int encodedSizeOf(GetFeedNumRequest request) {
         // A negative type is sized at ten bytes, because int32 values are sign-extended to 64
         // bits on the wire.
         return ProtoAdapter.INT64.encodedSizeWithTag(1, request.id) + ProtoAdapter.INT32.encodedSizeWithTag(2, request.type) + request.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, GetFeedNumRequest request) throws IOException {
         ProtoAdapter.INT64.encodeWithTag(writer, 1, request.id);
         ProtoAdapter.INT32.encodeWithTag(writer, 2, request.type);
         writer.writeBytes(request.unknownFields());
      }

      public GetFeedNumRequest decodeMessage(ProtoReader reader) throws IOException {
         Builder builder = new Builder();
         long token = reader.beginMessage();
         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               break;
            }
            switch(tag) {
               case 1:
                  builder.setId(ProtoAdapter.INT64.decode(reader));
                  break;
               case 2:
                  // If tag 2 repeats, the later value overwrites the earlier one.
                  builder.setType(ProtoAdapter.INT32.decode(reader));
                  break;
               default:
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                  break;
            }
         }
         reader.endMessage(token);
         // Throws when tag 1 never appeared; a missing tag 2 just leaves type null.
         return builder.build();
      }

      public GetFeedNumRequest redactMessage(GetFeedNumRequest request) {
         Builder builder = request.newBuilder();
         // Only the unknown fields are dropped; id and type survive redaction.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetFeedNumRequest, Builder> {
      public Long id;
      public Integer type;

      public Builder setId(Long id) {
         this.id = id;
         return this;
      }

      public Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      public GetFeedNumRequest build() {
         // Example: new Builder().setType(2).build() throws, naming id as the missing field.
         if(this.id == null) {
            throw Internal.missingRequiredFields(this.id, "id");
         }
         return new GetFeedNumRequest(this.id, this.type, super.buildUnknownFields());
      }
   }
}
