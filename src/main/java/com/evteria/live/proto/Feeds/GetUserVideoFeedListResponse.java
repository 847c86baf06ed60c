/*
 * Holds a feed-list reply as an immutable Wire protobuf message: a uint32 ret, a uint64 timestamp,
 * a repeated list of FeedInfo entries, and any unknown fields kept as raw bytes. parseFrom hands
 * bytes to the nested adapter, which fills a Builder field by field and then builds the message.
 * The adapter also writes a message back out in tag order and can redact it. To change a message,
 * copy it with newBuilder, edit the Builder, and call build(). The getters substitute defaults for
 * unset scalars, and the has methods report whether a value was set.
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
import java.util.ArrayList;
import java.util.List;

public final class GetUserVideoFeedListResponse extends Message<GetUserVideoFeedListResponse, GetUserVideoFeedListResponse.Builder> {
   /**
    * Single shared codec, passed to the superclass by every constructor; parseFrom decodes through
    * it.
    */
   public static final ProtoAdapter<GetUserVideoFeedListResponse> ADAPTER = new GetUserVideoFeedListResponse.GetUserVideoFeedListResponseAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * getRet falls back to this when ret is null; encoding reads the field itself, not this
    * default.
    */
   public static final Integer DEFAULT_RET = Integer.valueOf(0);
   public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 1,
      label = WireField.Label.REQUIRED
   )
   public final Integer ret;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 2,
      label = WireField.Label.REQUIRED
   )
   public final Long timestamp;
   @WireField(
      adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 3
   )
   public final List<FeedInfo> feedInfoList;

   public GetUserVideoFeedListResponse(Integer ret, Long timestamp, List<FeedInfo> feedInfoList) {
      this(ret, timestamp, feedInfoList, ByteString.EMPTY);
   }

   public GetUserVideoFeedListResponse(Integer ret, Long timestamp, List<FeedInfo> feedInfoList, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ret = ret;
      this.timestamp = timestamp;
      // Stores a copy rather than the caller's list. Later changes to the caller's list, or to the
      // Builder's list, therefore do not reach this message.
      this.feedInfoList = Internal.immutableCopyOf("feedInfoList", feedInfoList);
   }

   public GetUserVideoFeedListResponse.Builder newBuilder() {
      GetUserVideoFeedListResponse.Builder builder = new GetUserVideoFeedListResponse.Builder();
      builder.ret = this.ret;
      builder.timestamp = this.timestamp;
      // Gives the builder its own mutable copy, so edits made through the builder leave this
      // message's list unchanged.
      builder.feedInfoList = Internal.copyOf("feedInfoList", this.feedInfoList);
      // Carries the unknown fields over, so a message rebuilt from this builder still re-encodes
      // them.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUserVideoFeedListResponse)) {
         return false;
      } else {
         GetUserVideoFeedListResponse response = (GetUserVideoFeedListResponse)other;
         // Compares ret and timestamp null-safely, as either may be null.
         return !this.unknownFields().equals(response.unknownFields())?false:(!Internal.equals(this.ret, response.ret)?false:(!Internal.equals(this.timestamp, response.timestamp)?false:this.feedInfoList.equals(response.feedInfoList)));
      }
   }

   public int hashCode() {
      // Uses the hashCode cache inherited from Message, where 0 means not yet computed. A message
      // whose hash really is 0 therefore recomputes it on every call. Caching is valid because
      // every field is final.
      int result = this.hashCode;
      if(result == 0) {
         // Null ret or timestamp hashes as 0, because the Builder does not check required
         // fields before building.
         result = ((this.unknownFields().hashCode() * 37 + (this.ret != null?this.ret.hashCode():0)) * 37 + (this.timestamp != null?this.timestamp.hashCode():0)) * 37 + this.feedInfoList.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", ret=");
      builder.append(this.ret);
      builder.append(", timestamp=");
      builder.append(this.timestamp);
      // An empty list is left out of the text, while ret and timestamp are always printed, even as
      // null.
      if(!this.feedInfoList.isEmpty()) {
         builder.append(", feedInfoList=");
         builder.append(this.feedInfoList);
      }

      // Every part starts with ", ", so replacing the first two characters turns the leading
      // separator into the prefix. For example, ", ret=0, timestamp=5" becomes
      // "GetUserVideoFeedListResponse{ret=0, timestamp=5}" once the closing brace is appended.
      builder.replace(0, 2, "GetUserVideoFeedListResponse{");
      builder.append('}');
      return builder.toString();
   }

   public static final GetUserVideoFeedListResponse parseFrom(byte[] bytes) throws IOException {
      // Runs the adapter's decodeMessage loop over the whole array.
      return ADAPTER.decode(bytes);
   }

   public Integer getRet() {
      return this.ret == null?DEFAULT_RET:this.ret;
   }

   public Long getTimestamp() {
      return this.timestamp == null?DEFAULT_TIMESTAMP:this.timestamp;
   }

   public List<FeedInfo> getFeedInfoListList() {
      // The null branch returns a new empty list on each call. Otherwise the list stored by the
      // constructor is returned, so callers must not expect to add to it.
      return this.feedInfoList == null?new ArrayList<>():this.feedInfoList;
   }

   public boolean hasRet() {
      return this.ret != null;
   }

   public boolean hasTimestamp() {
      return this.timestamp != null;
   }

   /**
    * Tests only that the reference is non-null, so this is true for an empty list too.
    */
   public boolean hasFeedInfoListList() {
      return this.feedInfoList != null;
   }

   private static final class GetUserVideoFeedListResponseAdapter extends ProtoAdapter<GetUserVideoFeedListResponse> {
      public GetUserVideoFeedListResponseAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUserVideoFeedListResponse.class);
      }

      @Override
      public GetUserVideoFeedListResponse decode(ProtoReader reader) throws IOException {
         return decodeMessage(reader);
      }

      @Override
      public void encode(ProtoWriter writer, GetUserVideoFeedListResponse value) throws IOException {
         encodeMessage(writer, value);
      }

      @Override
      public int encodedSize(GetUserVideoFeedListResponse value) {
         return computeEncodedSize(value);
      }

      @Override
      public GetUserVideoFeedListResponse redact(GetUserVideoFeedListResponse value) {
         return redactMessage(value);
      }

      public int computeEncodedSize(GetUserVideoFeedListResponse response) {
         // Must add up exactly the fields that encodeMessage writes, under the same tags, because
         // this size becomes the length prefix when the message is nested. A null field adds
         // nothing.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, response.timestamp) + FeedInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, response.feedInfoList) + response.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, GetUserVideoFeedListResponse response) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, response.timestamp);
         FeedInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.feedInfoList);
         // Unknown fields go last, as the raw bytes captured during decoding, so fields this class
         // does not know survive a decode and re-encode.
         writer.writeBytes(response.unknownFields());
      }

      public GetUserVideoFeedListResponse decodeMessage(ProtoReader reader) throws IOException {
         GetUserVideoFeedListResponse.Builder builder = new GetUserVideoFeedListResponse.Builder();
         // The token marks this message's bounds. nextTag returns -1 once those bounds end, and
         // endMessage must receive the same token.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // Input lacking tag 1 or tag 2 still yields a message; getRet and getTimestamp then
               // read 0, and hasRet and hasTimestamp return false.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If tag 1 or tag 2 appears more than once, each setter call overwrites the earlier
               // value, so the last one wins.
               builder.setRet(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               // Each occurrence of tag 3 appends one element in wire order. The Builder's list
               // starts empty, so no null check is needed here.
               builder.feedInfoList.add(FeedInfo.ADAPTER.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // An unrecognised tag is read with the raw adapter for its wire type and stored
               // instead of being skipped.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public GetUserVideoFeedListResponse redactMessage(GetUserVideoFeedListResponse response) {
         GetUserVideoFeedListResponse.Builder builder = response.newBuilder();
         // Redacts each FeedInfo inside the builder's copy of the list. ret and timestamp are kept
         // as they are, and unknown fields are removed because their content cannot be inspected.
         Internal.redactElements(builder.feedInfoList, FeedInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable and not thread-safe. build() does not enforce the REQUIRED ret and timestamp, so a
    * message may lack them.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<GetUserVideoFeedListResponse, GetUserVideoFeedListResponse.Builder> {
      public Integer ret;
      public Long timestamp;
      public List<FeedInfo> feedInfoList;

      public Builder() {
         // Starts with an empty mutable list, so decodeMessage and addAllFeedInfoList can append
         // without a null check.
         this.feedInfoList = Internal.newMutableList();
      }

      public GetUserVideoFeedListResponse.Builder setRet(Integer ret) {
         this.ret = ret;
         return this;
      }

      public GetUserVideoFeedListResponse.Builder setTimestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public GetUserVideoFeedListResponse.Builder addAllFeedInfoList(List<FeedInfo> feedInfoList) {
         // Rejects a null element; the elements are appended to the builder's list, and build()
         // takes the snapshot.
         Internal.checkElementsNotNull(feedInfoList);
         this.feedInfoList.addAll(feedInfoList);
         return this;
      }

      public GetUserVideoFeedListResponse build() {
         // Passes the list to the constructor, which copies it, so reusing the builder after
         // build() leaves the built message unchanged.
         return new GetUserVideoFeedListResponse(this.ret, this.timestamp, this.feedInfoList, super.buildUnknownFields());
      }
   }
}
