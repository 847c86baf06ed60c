/*
 * Holds an immutable response with a return code, a timestamp and a list of FeedInfo entries, and
 * converts it to and from protobuf bytes through the Wire library. ResponseAdapter.decode appends
 * each tag-3 entry to a Builder's list and then calls build, which, unlike the request builders,
 * accepts a missing ret or timestamp. The get methods fill absent values with the DEFAULT
 * constants, and the has methods tell an absent field from one set to its default. parseFrom is
 * the byte-array entry point into the adapter.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.evteria.live.proto.FeedsCommon.FeedInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetUserPageFeedListResponse
        extends Message<GetUserPageFeedListResponse, GetUserPageFeedListResponse.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Passed to every instance's super constructor and used by parseFrom, so all encoding and
     * decoding go through this one ResponseAdapter.
     */
    public static final ProtoAdapter<GetUserPageFeedListResponse> ADAPTER = new ResponseAdapter();
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;

    /**
     * Written as an unsigned 32-bit varint; a ret of 0 costs two bytes on the wire when it is set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long timestamp;
    /**
     * Repeated: each element is written as its own tag-3 length-delimited record, and decode
     * collects them in the order they arrive.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeedInfo> feedInfoList;

    public GetUserPageFeedListResponse(Integer ret, Long timestamp, List<FeedInfo> feedInfoList) {
        this(ret, timestamp, feedInfoList, ByteString.EMPTY);
    }

    public GetUserPageFeedListResponse(Integer ret, Long timestamp, List<FeedInfo> feedInfoList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.timestamp = timestamp;
        this.feedInfoList = com.squareup.wire.internal.Internal.immutableCopyOf("feedInfoList", feedInfoList);
    }

    public GetUserPageFeedListResponse.Builder newBuilder() {
        GetUserPageFeedListResponse.Builder builder = new GetUserPageFeedListResponse.Builder();
        builder.ret = this.ret;
        builder.timestamp = this.timestamp;
        // The builder gets a list from Internal.copyOf rather than this message's own list, and
        // decode and addAllFeedInfoList append to that builder list.
        builder.feedInfoList = com.squareup.wire.internal.Internal.copyOf("feedInfoList", this.feedInfoList);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The feed list is compared with List.equals, which is order-sensitive, so the same
        // entries in a different order make two responses unequal.
        if(other == this) {
            return true;
        } else if(!(other instanceof GetUserPageFeedListResponse)) {
            return false;
        } else {
            GetUserPageFeedListResponse o = (GetUserPageFeedListResponse)other;
            // ret and timestamp may be null because build() does not require them, so absent
            // fields compare equal only to absent fields, here and in hashCode.
            return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.ret, o.ret)?false:(!com.squareup.wire.internal.Internal.equals(this.timestamp, o.timestamp)?false:this.feedInfoList.equals(o.feedInfoList)));
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field with 0 meaning not yet computed, and absent
        // ret or timestamp add 0, matching how equals treats them.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.ret != null?this.ret.hashCode():0);
            result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
            result = result * 37 + this.feedInfoList.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=").append(this.ret);
        builder.append(", timestamp=").append(this.timestamp);
        // ret and timestamp are always printed, as null when absent, while an empty list is left
        // out, so ret 0, no timestamp and no feeds print as GetUserPageFeedListResponse{ret=0,
        // timestamp=null}.
        if(!this.feedInfoList.isEmpty()) {
            builder.append(", feedInfoList=").append(this.feedInfoList);
        }

        return builder.replace(0, 2, "GetUserPageFeedListResponse{").append('}').toString();
    }

    /**
     * Decodes the whole array; malformed bytes raise IOException, while missing tags do not,
     * because build does not require any field.
     */
    public static final GetUserPageFeedListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Returns 0 when ret is absent, so a caller must use hasRet to tell an absent code from an
        // explicit 0.
        return this.ret == null?DEFAULT_RET:this.ret;
    }
    public Long getTimestamp() {
        return this.timestamp == null?DEFAULT_TIMESTAMP:this.timestamp;
    }
    public List<FeedInfo> getFeedInfoListList() {
        // When the list is null, a new empty list is returned on each call, so items added to it
        // are not kept.
        return this.feedInfoList == null?new ArrayList<>():this.feedInfoList;
    }
    public boolean hasRet() {
        return this.ret != null;
    }
    public boolean hasTimestamp() {
        return this.timestamp != null;
    }
    public boolean hasFeedInfoListList() {
        return this.feedInfoList != null;
    }
    private static final class ResponseAdapter extends ProtoAdapter<GetUserPageFeedListResponse> {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserPageFeedListResponse.class);
        }
        /**
         * Absent fields add nothing: ret 0 with no timestamp, no feeds and no unknown fields
         * totals 2 bytes, one tag byte and one value byte.
         */
        public int encodedSize(GetUserPageFeedListResponse value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) + FeedInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feedInfoList) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetUserPageFeedListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            // The entries are written in list order, each prefixed with tag 3 and its own length.
            FeedInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feedInfoList);
            writer.writeBytes(value.unknownFields());
        }

        public GetUserPageFeedListResponse decode(ProtoReader reader) throws IOException {
            GetUserPageFeedListResponse.Builder builder = new GetUserPageFeedListResponse.Builder();
            long token = reader.beginMessage();

            // The outer loop runs once: after nextTag reports the end with -1, the inner loop
            // exits and the method returns.
            while(true) {
                int tag;
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Appends to the list the Builder constructor created, so repeated tag-3
                        // records accumulate in wire order.
                        builder.feedInfoList.add(FeedInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                // Succeeds even if tags 1 and 2 never appeared, leaving ret and timestamp null.
                return builder.build();
            }
        }

        @Override
        public GetUserPageFeedListResponse redact(GetUserPageFeedListResponse value) {
            GetUserPageFeedListResponse.Builder builder = value.newBuilder();
            // Each FeedInfo in the builder list is redacted by its own adapter before the unknown
            // fields are cleared and the copy is built.
            com.squareup.wire.internal.Internal.redactElements(builder.feedInfoList, FeedInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserPageFeedListResponse, GetUserPageFeedListResponse.Builder> {
        public Integer ret;
        public Long timestamp;
        public List<FeedInfo> feedInfoList;

        public GetUserPageFeedListResponse.Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }
        public GetUserPageFeedListResponse.Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
        public GetUserPageFeedListResponse.Builder addAllFeedInfoList(List<FeedInfo> feedInfoList) {
            // The caller's elements are appended to the builder's list.
            com.squareup.wire.internal.Internal.checkElementsNotNull(feedInfoList);
            this.feedInfoList.addAll(feedInfoList);
            return this;
        }

        public Builder() {
            // Starting with an empty mutable list lets decode and addAllFeedInfoList append
            // without a null check.
            this.feedInfoList = com.squareup.wire.internal.Internal.newMutableList();
        }


        public GetUserPageFeedListResponse build() {
            // No required-field check here, so a response can be built with ret and timestamp
            // unset.
            return new GetUserPageFeedListResponse(this.ret, this.timestamp, this.feedInfoList, this.buildUnknownFields());
        }
    }
}
