/*
 * Carries the answer to a feed-list query: a uint32 ret, a uint64 start and a repeated list of
 * FeedInfo messages, decoded from bytes with parseFrom(). The adapter reads tags 1 and 2 as
 * scalars, appends each tag-3 occurrence to the builder's mutable list, and keeps unrecognized
 * tags as unknown fields; encoding writes the same order back. build() enforces none of the
 * fields, so the get methods substitute the DEFAULT_ constants for absent scalars and the has
 * methods report presence. The message stores an unmodifiable copy of the list, and newBuilder()
 * hands out a mutable copy for edits.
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

public final class GetFeedListResponse extends Message<GetFeedListResponse, GetFeedListResponse.Builder> {
   public static final ProtoAdapter<GetFeedListResponse> ADAPTER = new GetFeedListResponseAdapter();
   public static final Integer DEFAULT_RET = 0;
   public static final Long DEFAULT_START = 0L;
   private static final long serialVersionUID = 0L;
   /**
    * Protobuf uint32 is carried in a signed Integer, so wire values above Integer.MAX_VALUE appear
    * as negative numbers.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer ret;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long start;
   /**
    * Elements are decoded with FeedInfo.ADAPTER, and redaction also reaches into each element
    * through that same adapter.
    */
   @WireField(
      tag = 3,
      adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<FeedInfo> feedInfoList;

   public GetFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList) {
      this(ret, start, feedInfoList, ByteString.EMPTY);
   }

   public GetFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ret = ret;
      this.start = start;
      // Stores an unmodifiable copy, so later changes to the caller's or the builder's list do not
      // alter this message.
      this.feedInfoList = Internal.immutableCopyOf("feedInfoList", feedInfoList);
   }

   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.ret = this.ret;
      builder.start = this.start;
      // Gives the builder a mutable copy, so appending to it leaves this message's list untouched.
      builder.feedInfoList = Internal.copyOf("feedInfoList", this.feedInfoList);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetFeedListResponse)) {
         return false;
      } else {
         GetFeedListResponse response = (GetFeedListResponse)other;
         // build() allows ret and start to be null, so they are compared null-safely.
         return this.unknownFields().equals(response.unknownFields()) && Internal.equals(this.ret, response.ret) && Internal.equals(this.start, response.start) && this.feedInfoList.equals(response.feedInfoList);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // A null ret or start contributes 0. Example: with an unknown-fields hash of 1, ret 0,
         // start 7 and an empty list (whose hash is 1 under the List contract), the result is
         // ((1*37+0)*37+7)*37+1 = 50913.
         result = this.unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0);
         result = result * 37 + (this.start != null ? this.start.hashCode() : 0);
         result = result * 37 + this.feedInfoList.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", ret=");
      builder.append(this.ret);
      builder.append(", start=");
      builder.append(this.start);
      // An empty list is left out of the text, while a null ret or start still prints as "null",
      // as in GetFeedListResponse{ret=0, start=7}.
      if(!this.feedInfoList.isEmpty()) {
         builder.append(", feedInfoList=");
         builder.append(this.feedInfoList);
      }

      builder.replace(0, 2, "GetFeedListResponse{");
      builder.append('}');
      return builder.toString();
   }

   public static final GetFeedListResponse parseFrom(byte[] bytes) throws IOException {
      // Malformed or truncated bytes surface as IOException from the reader; absent fields do not
      // cause an error.
      return ADAPTER.decode(bytes);
   }

   public Integer getRet() {
      // An absent ret reads as DEFAULT_RET, which cannot be told apart from a real 0 except
      // through hasRet().
      return this.ret == null?DEFAULT_RET:this.ret;
   }

   public Long getStart() {
      return this.start == null?DEFAULT_START:this.start;
   }

   public List<FeedInfo> getFeedInfoListList() {
      // Returns the stored unmodifiable list, so callers must edit through newBuilder() rather
      // than adding to it.
      return this.feedInfoList == null?new ArrayList<FeedInfo>():this.feedInfoList;
   }

   public boolean hasRet() {
      return this.ret != null;
   }

   public boolean hasStart() {
      return this.start != null;
   }

   public boolean hasFeedInfoListList() {
      return this.feedInfoList != null;
   }

   private static final class GetFeedListResponseAdapter extends ProtoAdapter {
      public GetFeedListResponseAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetFeedListResponse.class);
      }

      public Object decode(ProtoReader reader) throws IOException {
         return decodeMessage(reader);
      }

      public void encode(ProtoWriter writer, Object value) throws IOException {
         encodeMessage(writer, (GetFeedListResponse)value);
      }

      public int encodedSize(Object value) {
         return encodedSizeOf((GetFeedListResponse)value);
      }

      public Object redact(Object value) {
         return redactMessage((GetFeedListResponse)value);
      }

      public int encodedSizeOf(GetFeedListResponse response) {
         // A null ret or start adds nothing to the size. Each list element is sized as its own
         // tag-3 record, because message fields are never packed.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, response.start) + FeedInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, response.feedInfoList) + response.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, GetFeedListResponse response) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, response.start);
         // Each element is written as a separate length-delimited tag-3 field, in list order.
         FeedInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.feedInfoList);
         writer.writeBytes(response.unknownFields());
      }

      public GetFeedListResponse decodeMessage(ProtoReader reader) throws IOException {
         Builder builder = new Builder();
         long token = reader.beginMessage();
         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               break;
            }
            switch(tag) {
               case 1:
                  builder.setRet(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 2:
                  builder.setStart(ProtoAdapter.UINT64.decode(reader));
                  break;
               case 3:
                  // Appends straight to the list the Builder constructor created, one element per
                  // tag-3 occurrence, so wire order is preserved.
                  builder.feedInfoList.add(FeedInfo.ADAPTER.decode(reader));
                  break;
               default:
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                  break;
            }
         }
         reader.endMessage(token);
         return builder.build();
      }

      public GetFeedListResponse redactMessage(GetFeedListResponse response) {
         Builder builder = response.newBuilder();
         // Redacts every FeedInfo in the builder's copy, leaving the original response unchanged.
         Internal.redactElements(builder.feedInfoList, FeedInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetFeedListResponse, Builder> {
      public List<FeedInfo> feedInfoList;
      public Integer ret;
      public Long start;

      public Builder() {
         // The list is created up front so that decodeMessage can append to it without checking
         // for null.
         this.feedInfoList = Internal.newMutableList();
      }

      public Builder setRet(Integer ret) {
         this.ret = ret;
         return this;
      }

      public Builder setStart(Long start) {
         this.start = start;
         return this;
      }

      /**
       * Appends to the list. Null elements are rejected.
       */
      public Builder addAllFeedInfoList(List<FeedInfo> feedInfoList) {
         Internal.checkElementsNotNull(feedInfoList);
         this.feedInfoList.addAll(feedInfoList);
         return this;
      }

      public GetFeedListResponse build() {
         // The constructor copies the list again, so the builder can still be changed after
         // build() without affecting the built message.
         return new GetFeedListResponse(this.ret, this.start, this.feedInfoList, super.buildUnknownFields());
      }
   }
}
