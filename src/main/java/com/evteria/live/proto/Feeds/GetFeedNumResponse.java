/*
 * Carries the answer to a feed-count query: an error code, a feed count and an optional error
 * message, decoded from bytes with parseFrom(). The adapter reads tags 1 to 3 through setters on a
 * Builder and keeps unrecognized tags as unknown fields. encodeMessage writes the same tags back,
 * skipping any field that is null. Tags 1 and 2 are labelled required, yet every field may be null
 * after decoding, so the get methods fall back to defaults and the has methods report which fields
 * arrived.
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

public final class GetFeedNumResponse extends Message<GetFeedNumResponse, GetFeedNumResponse.Builder> {
   public static final ProtoAdapter<GetFeedNumResponse> ADAPTER = new GetFeedNumResponseAdapter();
   public static final Integer DEFAULT_ERR_CODE = 0;
   public static final Integer DEFAULT_FEED_NUM = 0;
   public static final String DEFAULT_ERR_MSG = "";
   private static final long serialVersionUID = 0L;
   /**
    * Signed INT32 is read into an Integer, so negative codes round-trip unchanged.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer err_code;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer feed_num;
   /**
    * An optional UTF-8 string; null means tag 3 was absent.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String err_msg;

   public GetFeedNumResponse(Integer err_code, Integer feed_num, String err_msg) {
      this(err_code, feed_num, err_msg, ByteString.EMPTY);
   }

   public GetFeedNumResponse(Integer err_code, Integer feed_num, String err_msg, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.err_code = err_code;
      this.feed_num = feed_num;
      // Stores the values as given; nulls are accepted even for the tags labelled required.
      this.err_msg = err_msg;
   }

   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.err_code = this.err_code;
      builder.feed_num = this.feed_num;
      builder.err_msg = this.err_msg;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetFeedNumResponse)) {
         return false;
      } else {
         GetFeedNumResponse response = (GetFeedNumResponse)other;
         // err_code and feed_num are compared null-safely, so a message where either is null
         // still compares normally.
         return this.unknownFields().equals(response.unknownFields()) && Internal.equals(this.err_code, response.err_code) && Internal.equals(this.feed_num, response.feed_num) && Internal.equals(this.err_msg, response.err_msg);
      }
   }

   public int hashCode() {
      int hash = this.hashCode;
      int result = hash;
      if(hash == 0) {
         // At this point hash holds the unknown-fields hash, because the cached value it held
         // earlier has already been copied to result.
         hash = this.unknownFields().hashCode();
         int errCodeHash = this.err_code != null ? this.err_code.hashCode() : 0;
         int feedNumHash = this.feed_num != null ? this.feed_num.hashCode() : 0;
         if(this.err_msg != null) {
            // result briefly holds the hash of err_msg so the chain below can fold it in last.
            // Example: with an unknown-fields hash of 1, err_code 0, feed_num 3 and err_msg null,
            // the result is ((1*37+0)*37+3)*37+0 = 50764.
            result = this.err_msg.hashCode();
         } else {
            result = 0;
         }

         // Same 37-multiplier chain as elsewhere, with any null field contributing 0.
         result = ((hash * 37 + errCodeHash) * 37 + feedNumHash) * 37 + result;
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", err_code=");
      builder.append(this.err_code);
      builder.append(", feed_num=");
      builder.append(this.feed_num);
      // err_msg is omitted when null, but err_code and feed_num always appear, possibly as "null",
      // as in GetFeedNumResponse{err_code=0, feed_num=3}.
      if(this.err_msg != null) {
         builder.append(", err_msg=");
         builder.append(this.err_msg);
      }

      builder.replace(0, 2, "GetFeedNumResponse{");
      builder.append('}');
      return builder.toString();
   }

   public static final GetFeedNumResponse parseFrom(byte[] bytes) throws IOException {
      // Decodes through the adapter's decodeMessage; malformed or truncated input surfaces as
      // IOException.
      return ADAPTER.decode(bytes);
   }

   public Integer getErrCode() {
      // An absent code reads as DEFAULT_ERR_CODE, which looks the same as a real 0; hasErrCode()
      // tells them apart.
      return this.err_code == null?DEFAULT_ERR_CODE:this.err_code;
   }

   public Integer getFeedNum() {
      return this.feed_num == null?DEFAULT_FEED_NUM:this.feed_num;
   }

   public String getErrMsg() {
      // An absent message returns a non-null literal rather than null, and hasErrMsg() tells an
      // absent message from one that was sent.
      return this.err_msg == null?"":this.err_msg;
   }

   public boolean hasErrCode() {
      return this.err_code != null;
   }

   public boolean hasFeedNum() {
      return this.feed_num != null;
   }

   public boolean hasErrMsg() {
      return this.err_msg != null;
   }

   private static final class GetFeedNumResponseAdapter extends ProtoAdapter {
      public GetFeedNumResponseAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetFeedNumResponse.class);
      }

      public Object decode(ProtoReader reader) throws IOException {
         return decodeMessage(reader);
      }

      public void encode(ProtoWriter writer, Object value) throws IOException {
         encodeMessage(writer, (GetFeedNumResponse)value);
      }

      public int encodedSize(Object value) {
         return encodedSizeOf((GetFeedNumResponse)value);
      }

      public Object redact(Object value) {
         return redactMessage((GetFeedNumResponse)value);
      }

      public int encodedSizeOf(GetFeedNumResponse response) {
         // A null field adds nothing, which matches encodeMessage skipping it. A string counts its
         // UTF-8 bytes plus its length prefix and tag.
         return ProtoAdapter.INT32.encodedSizeWithTag(1, response.err_code) + ProtoAdapter.INT32.encodedSizeWithTag(2, response.feed_num) + ProtoAdapter.STRING.encodedSizeWithTag(3, response.err_msg) + response.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, GetFeedNumResponse response) throws IOException {
         ProtoAdapter.INT32.encodeWithTag(writer, 1, response.err_code);
         ProtoAdapter.INT32.encodeWithTag(writer, 2, response.feed_num);
         // Unknown fields are appended after tag 3, so retained data round-trips, though it is
         // moved to the end.
         ProtoAdapter.STRING.encodeWithTag(writer, 3, response.err_msg);
         writer.writeBytes(response.unknownFields());
      }

      public GetFeedNumResponse decodeMessage(ProtoReader reader) throws IOException {
         Builder builder = new Builder();
         long token = reader.beginMessage();
         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               break;
            }
            switch(tag) {
               case 1:
                  builder.setErrCode(ProtoAdapter.INT32.decode(reader));
                  break;
               case 2:
                  builder.setFeedNum(ProtoAdapter.INT32.decode(reader));
                  break;
               case 3:
                  // If a tag repeats, the setter overwrites the earlier value, so the last
                  // occurrence wins for each of the three fields.
                  builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  // Unrecognized tags are read with the raw adapter for their wire type and kept
                  // rather than skipped.
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                  break;
            }
         }
         reader.endMessage(token);
         return builder.build();
      }

      public GetFeedNumResponse redactMessage(GetFeedNumResponse response) {
         Builder builder = response.newBuilder();
         // Only the unknown fields are stripped, since no field is annotated as redacted, so
         // err_msg stays.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetFeedNumResponse, Builder> {
      /**
       * These fields are public and can be set directly or through the chaining setters;
       * decodeMessage uses the setters.
       */
      public Integer err_code;
      public String err_msg;
      public Integer feed_num;

      public Builder setErrCode(Integer err_code) {
         this.err_code = err_code;
         return this;
      }

      public Builder setFeedNum(Integer feed_num) {
         this.feed_num = feed_num;
         return this;
      }

      public Builder setErrMsg(String err_msg) {
         this.err_msg = err_msg;
         return this;
      }

      public GetFeedNumResponse build() {
         // Builds without checking required fields, so a decoded response that lacks tag 1 or tag
         // 2 still succeeds, with nulls that equals() and hashCode() treat as ordinary values.
         return new GetFeedNumResponse(this.err_code, this.feed_num, this.err_msg, super.buildUnknownFields());
      }
   }
}
