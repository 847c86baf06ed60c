/*
 * Holds a feed-list query as an immutable Wire protobuf message with three required unsigned
 * 64-bit values (userId, start, end), and turns it into bytes with toByteArray(). The nested
 * adapter writes tags 1 to 3 and then any retained unknown fields. It reads them back through a
 * Builder whose build() rejects a message that lacks any of the three. newBuilder() copies the
 * values out for editing, and hashCode() caches its result in the inherited hashCode field after
 * the first call.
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

public final class GetFeedListRequest extends Message<GetFeedListRequest, GetFeedListRequest.Builder> {
   /**
    * Every constructor passes this adapter to the superclass, and toByteArray() encodes through
    * it.
    */
   public static final ProtoAdapter<GetFeedListRequest> ADAPTER = new GetFeedListRequestAdapter();
   public static final Long DEFAULT_USERID = 0L;
   public static final Long DEFAULT_START = 0L;
   public static final Long DEFAULT_END = 0L;
   private static final long serialVersionUID = 0L;
   /**
    * Protobuf uint64 is carried in a signed Long, so wire values above Long.MAX_VALUE appear here
    * as negative numbers.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long userId;
   /**
    * Uses the same uint64-in-Long mapping as userId and is required on tag 2, as end is on tag 3.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long start;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long end;

   public GetFeedListRequest(Long userId, Long start, Long end) {
      // Starts with no unknown fields. Unlike Builder.build(), this constructor does not check its
      // arguments for null.
      this(userId, start, end, ByteString.EMPTY);
   }

   public GetFeedListRequest(Long userId, Long start, Long end, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = userId;
      this.start = start;
      this.end = end;
   }

   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.userId = this.userId;
      builder.start = this.start;
      builder.end = this.end;
      // Copies the retained unknown fields so that a message rebuilt from this builder re-encodes
      // them unchanged.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetFeedListRequest)) {
         return false;
      } else {
         GetFeedListRequest request = (GetFeedListRequest)other;
         // The fields are compared with plain equals(), which relies on build() having required
         // all three. Unknown fields count as well, so requests with equal values but different
         // retained tags are unequal.
         return this.unknownFields().equals(request.unknownFields()) && this.userId.equals(request.userId) && this.start.equals(request.start) && this.end.equals(request.end);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      // Zero means "not yet computed", so a hash that really works out to 0 is recomputed on every
      // call, with the same result.
      if(result == 0) {
         // Example: with an unknown-fields hash of 1, userId 5, start 0 and end 10, the result is
         // ((1*37+5)*37+0)*37+10 = 57508.
         result = this.unknownFields().hashCode() * 37 + this.userId.hashCode();
         result = result * 37 + this.start.hashCode();
         result = result * 37 + this.end.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Each field starts with ", ", and the replace below swaps the first two characters for the
      // class prefix, giving GetFeedListRequest{userId=5, start=0, end=10}.
      builder.append(", userId=");
      builder.append(this.userId);
      builder.append(", start=");
      builder.append(this.start);
      builder.append(", end=");
      builder.append(this.end);
      builder.replace(0, 2, "GetFeedListRequest{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * This is a raw ProtoAdapter subclass. Its Object-typed overrides cast and forward to the typed
    * methods below, so passing a value of another class throws ClassCastException.
    */
   private static final class GetFeedListRequestAdapter extends ProtoAdapter {
      public GetFeedListRequestAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetFeedListRequest.class);
      }

      public Object decode(ProtoReader reader) throws IOException {
         return decodeMessage(reader);
      }

      public void encode(ProtoWriter writer, Object value) throws IOException {
         encodeMessage(writer, (GetFeedListRequest)value);
      }

      public int encodedSize(Object value) {
         return encodedSizeOf((GetFeedListRequest)value);
      }

      public Object redact(Object value) {
         return redactMessage((GetFeedListRequest)value);
      }

      public int encodedSizeOf(GetFeedListRequest request) {
         // The size must match exactly what encodeMessage writes: one tag and varint per field,
         // plus the raw unknown-field bytes.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.start) + ProtoAdapter.UINT64.encodedSizeWithTag(3, request.end) + request.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, GetFeedListRequest request) throws IOException {
         // Tags are written in ascending order, and the unknown fields follow verbatim, so fields
         // this class does not model survive a decode/encode round trip.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.userId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.start);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.end);
         writer.writeBytes(request.unknownFields());
      }

      public GetFeedListRequest decodeMessage(ProtoReader reader) throws IOException {
         Builder builder = new Builder();
         // The token returned here must be passed to endMessage after the loop, so that the reader
         // ends up positioned just past this message.
         long token = reader.beginMessage();
         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               break;
            }
            switch(tag) {
               case 1:
                  // If a tag appears more than once, each setter call overwrites the earlier
                  // value, so the last occurrence wins.
                  builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                  break;
               case 2:
                  builder.setStart(ProtoAdapter.UINT64.decode(reader));
                  break;
               case 3:
                  builder.setEnd(ProtoAdapter.UINT64.decode(reader));
                  break;
               default:
                  // Unrecognized tags are read with the raw adapter for their wire type and kept
                  // on the builder rather than dropped.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                  break;
            }
         }
         reader.endMessage(token);
         // Decoding fails here if tag 1, 2 or 3 never appeared in the input.
         return builder.build();
      }

      public GetFeedListRequest redactMessage(GetFeedListRequest request) {
         // No field is annotated as redacted, so redaction only drops the unknown fields and keeps
         // all three values.
         Builder builder = request.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetFeedListRequest, Builder> {
      public Long end;
      public Long start;
      public Long userId;

      public Builder setEnd(Long end) {
         this.end = end;
         return this;
      }

      public Builder setStart(Long start) {
         this.start = start;
         return this;
      }

      public Builder setUserId(Long userId) {
         this.userId = userId;
         return this;
      }

      public GetFeedListRequest build() {
         // Example: a builder with userId and start set but end still null throws, and the
         // exception names end as the missing field.
         if(this.userId == null || this.start == null || this.end == null) {
            throw Internal.missingRequiredFields(this.userId, "userId", this.start, "start", this.end, "end");
         }
         return new GetFeedListRequest(this.userId, this.start, this.end, super.buildUnknownFields());
      }
   }
}
