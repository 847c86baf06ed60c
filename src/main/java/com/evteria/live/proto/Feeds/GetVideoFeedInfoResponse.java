/*
 * Holds the reply to a video feed info request as an immutable Wire protobuf message: a uint32
 * ret, an optional nested FeedInfo, an optional double distance, and any unknown fields. parseFrom
 * decodes bytes through the nested adapter into a Builder and then into a message. The adapter
 * also encodes the fields in tag order and can redact the nested FeedInfo. Every member treats ret
 * as possibly null despite its REQUIRED label. The getters return defaults for unset fields, and
 * the has methods tell an unset field apart from one holding its default.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.FeedsCommon.FeedInfo;

import okio.ByteString;

import java.io.IOException;

public final class GetVideoFeedInfoResponse extends Message<GetVideoFeedInfoResponse, GetVideoFeedInfoResponse.Builder> {
   public static final ProtoAdapter<GetVideoFeedInfoResponse> ADAPTER = new GetVideoFeedInfoResponse.GetVideoFeedInfoResponseAdapter();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_RET = Integer.valueOf(0);
   /**
    * getDistance returns this when distance is null; encoding uses the field itself, not this
    * default.
    */
   public static final Double DEFAULT_DISTANCE = Double.valueOf(0.0D);
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 1,
      label = WireField.Label.REQUIRED
   )
   public final Integer ret;
   @WireField(
      adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER",
      tag = 2
   )
   public final FeedInfo feedInfo;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
      tag = 3
   )
   public final Double distance;

   public GetVideoFeedInfoResponse(Integer ret, FeedInfo feedInfo, Double distance) {
      this(ret, feedInfo, distance, ByteString.EMPTY);
   }

   public GetVideoFeedInfoResponse(Integer ret, FeedInfo feedInfo, Double distance, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ret = ret;
      this.feedInfo = feedInfo;
      // No field is checked here, and feedInfo is kept by reference.
      this.distance = distance;
   }

   public GetVideoFeedInfoResponse.Builder newBuilder() {
      GetVideoFeedInfoResponse.Builder builder = new GetVideoFeedInfoResponse.Builder();
      builder.ret = this.ret;
      builder.feedInfo = this.feedInfo;
      builder.distance = this.distance;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetVideoFeedInfoResponse)) {
         return false;
      } else {
         GetVideoFeedInfoResponse response = (GetVideoFeedInfoResponse)other;
         // ret is compared null-safely, like the other fields.
         return !this.unknownFields().equals(response.unknownFields())?false:(!Internal.equals(this.ret, response.ret)?false:(!Internal.equals(this.feedInfo, response.feedInfo)?false:Internal.equals(this.distance, response.distance)));
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Cached in the inherited hashCode field, where 0 means not yet computed. Each null field
         // counts as 0, so a response with only ret set hashes as (unknownFields hash * 37 + ret
         // hash) * 37 * 37.
         result = ((this.unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0)) * 37
               + (this.feedInfo != null ? this.feedInfo.hashCode() : 0)) * 37
               + (this.distance != null ? this.distance.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // ret is always printed, even as null, while the optional fields appear only when set.
      builder.append(", ret=");
      builder.append(this.ret);
      if(this.feedInfo != null) {
         builder.append(", feedInfo=");
         builder.append(this.feedInfo);
      }

      if(this.distance != null) {
         builder.append(", distance=");
         builder.append(this.distance);
      }

      // Replaces the leading ", " with the prefix. For example, ", ret=0, distance=1.5" becomes
      // "GetVideoFeedInfoResponse{ret=0, distance=1.5}" once the closing brace is appended.
      builder.replace(0, 2, "GetVideoFeedInfoResponse{");
      builder.append('}');
      return builder.toString();
   }

   public static final GetVideoFeedInfoResponse parseFrom(byte[] bytes) throws IOException {
      // Runs the adapter's decodeMessage loop over the whole array; hasRet then tells a missing
      // ret from a decoded 0.
      return ADAPTER.decode(bytes);
   }

   public Integer getRet() {
      return this.ret == null?DEFAULT_RET:this.ret;
   }

   public FeedInfo getFeedInfo() {
      // When feedInfo is unset, builds a new FeedInfo from an empty builder on every call, so two
      // calls do not return the same object. Use hasFeedInfo to test whether it is present.
      return this.feedInfo == null?(new FeedInfo.Builder()).build():this.feedInfo;
   }

   public Double getDistance() {
      // A missing distance reads as 0.0, the same as an encoded 0.0; hasDistance is the only way
      // to tell them apart.
      return this.distance == null?DEFAULT_DISTANCE:this.distance;
   }

   public boolean hasRet() {
      return this.ret != null;
   }

   public boolean hasFeedInfo() {
      return this.feedInfo != null;
   }

   public boolean hasDistance() {
      return this.distance != null;
   }

   private static final class GetVideoFeedInfoResponseAdapter extends ProtoAdapter<GetVideoFeedInfoResponse> {
      public GetVideoFeedInfoResponseAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetVideoFeedInfoResponse.class);
      }

      @Override
      public GetVideoFeedInfoResponse decode(ProtoReader reader) throws IOException {
         return decodeMessage(reader);
      }

      @Override
      public void encode(ProtoWriter writer, GetVideoFeedInfoResponse value) throws IOException {
         encodeMessage(writer, value);
      }

      @Override
      public int encodedSize(GetVideoFeedInfoResponse value) {
         return computeEncodedSize(value);
      }

      @Override
      public GetVideoFeedInfoResponse redact(GetVideoFeedInfoResponse value) {
         return redactMessage(value);
      }

      public int computeEncodedSize(GetVideoFeedInfoResponse response) {
         // Must match encodeMessage field for field, because this size becomes the length prefix
         // when the message is nested. Null fields add nothing.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + FeedInfo.ADAPTER.encodedSizeWithTag(2, response.feedInfo) + ProtoAdapter.DOUBLE.encodedSizeWithTag(3, response.distance) + response.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, GetVideoFeedInfoResponse response) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
         // When set, feedInfo is written under tag 2 as a nested, length-prefixed message.
         FeedInfo.ADAPTER.encodeWithTag(writer, 2, response.feedInfo);
         // DOUBLE is fixed width, so a set distance always takes the same number of bytes,
         // whatever its value.
         ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, response.distance);
         writer.writeBytes(response.unknownFields());
      }

      public GetVideoFeedInfoResponse decodeMessage(ProtoReader reader) throws IOException {
         GetVideoFeedInfoResponse.Builder builder = new GetVideoFeedInfoResponse.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // Input lacking tag 1 still returns a response, with getRet reading 0 and hasRet
               // returning false.
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setRet(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // A repeated tag 2 replaces the earlier FeedInfo instead of merging with it.
               builder.setFeedInfo(FeedInfo.ADAPTER.decode(reader));
               break;
            case 3:
               builder.setDistance(ProtoAdapter.DOUBLE.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // An unknown tag is kept with its wire type, so encodeMessage writes it back after
               // the known fields.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public GetVideoFeedInfoResponse redactMessage(GetVideoFeedInfoResponse response) {
         GetVideoFeedInfoResponse.Builder builder = response.newBuilder();
         if(builder.feedInfo != null) {
            // Redacts the nested FeedInfo through its own adapter. ret and distance are kept as
            // they are, and the unknown fields are dropped.
            builder.feedInfo = FeedInfo.ADAPTER.redact(builder.feedInfo);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<GetVideoFeedInfoResponse, GetVideoFeedInfoResponse.Builder> {
      public Integer ret;
      public FeedInfo feedInfo;
      public Double distance;

      public GetVideoFeedInfoResponse.Builder setRet(Integer ret) {
         this.ret = ret;
         return this;
      }

      public GetVideoFeedInfoResponse.Builder setFeedInfo(FeedInfo feedInfo) {
         this.feedInfo = feedInfo;
         return this;
      }

      public GetVideoFeedInfoResponse.Builder setDistance(Double distance) {
         this.distance = distance;
         return this;
      }

      /**
       * Does not check the REQUIRED ret, so a response built without it has a null ret.
       */
      public GetVideoFeedInfoResponse build() {
         return new GetVideoFeedInfoResponse(this.ret, this.feedInfo, this.distance, super.buildUnknownFields());
      }
   }
}
