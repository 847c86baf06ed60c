/*
 * Carries the answer to a feed-list query: a status code ret, a start value and an ordered list of
 * FeedInfo entries, as an immutable Wire message. The Builder collects values, and the constructor
 * freezes the list. The nested adapter encodes the fields in tag order 1, 2, 3 and decodes them
 * back through the Builder. Getters replace an unset ret or start with the declared defaults, and
 * the has methods report whether a value was actually set.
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

public final class GetVideoFeedListResponse extends Message<GetVideoFeedListResponse, GetVideoFeedListResponse.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<GetVideoFeedListResponse> ADAPTER = new GetVideoFeedListResponseAdapter();
    /**
     * These defaults are what getRet and getStart return when the field is unset.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final Long DEFAULT_START = Long.valueOf(0);
    /**
     * Repeated field: each element travels as its own tag-3 entry, and list order is kept.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeedInfo> feedInfoList;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long start;

    public static final class Builder extends Message.Builder<GetVideoFeedListResponse, Builder> {
        /**
         * Starts as an empty mutable list, so decode and addAllFeedInfoList can append to it
         * directly.
         */
        public List<FeedInfo> feedInfoList = Internal.newMutableList();
        public Integer ret;
        public Long start;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        /**
         * Appends to the current list; a null element is rejected first.
         */
        public Builder addAllFeedInfoList(List<FeedInfo> feedInfoList) {
            Internal.checkElementsNotNull(feedInfoList);
            this.feedInfoList.addAll(feedInfoList);
            return this;
        }

        @Override
        public GetVideoFeedListResponse build() {
            // ret and start are passed through even when they were never set, despite the REQUIRED
            // label on their annotations.
            return new GetVideoFeedListResponse(this.ret, this.start, this.feedInfoList, super.buildUnknownFields());
        }
    }

    private static final class GetVideoFeedListResponseAdapter extends ProtoAdapter<GetVideoFeedListResponse> {
        public GetVideoFeedListResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetVideoFeedListResponse.class);
        }

        @Override
        public int encodedSize(GetVideoFeedListResponse value) {
            // asRepeated counts a tag-3 key and a length prefix for every element, so three
            // entries add three keys; ret=0 alone takes 2 bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)) + FeedInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feedInfoList)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetVideoFeedListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            // Each FeedInfo is written as a separate length-delimited tag-3 record, in list order.
            FeedInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feedInfoList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetVideoFeedListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence appends one decoded element, so repeated records
                        // build up the list instead of replacing it.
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

        @Override
        public GetVideoFeedListResponse redact(GetVideoFeedListResponse value) {
            Builder builder = value.newBuilder();
            // Every element is redacted through FeedInfo's own adapter before the unknown fields
            // are cleared.
            Internal.redactElements(builder.feedInfoList, FeedInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetVideoFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList) {
        this(ret, start, feedInfoList, ByteString.EMPTY);
    }

    public GetVideoFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.start = start;
        // The list is copied into an immutable list, so later changes to the builder's list cannot
        // reach this message.
        this.feedInfoList = Internal.immutableCopyOf("feedInfoList", feedInfoList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.start = this.start;
        // The builder gets a mutable copy, so editing it leaves this message's list unchanged.
        builder.feedInfoList = Internal.copyOf("feedInfoList", this.feedInfoList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetVideoFeedListResponse)) {
            return false;
        }
        GetVideoFeedListResponse o = (GetVideoFeedListResponse) other;
        // ret or start may be null, which build() allows.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.start, o.start) && this.feedInfoList.equals(o.feedInfoList)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // An unset ret or start contributes 0; the list always adds its own hash, and an empty
        // list still adds one.
        result = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37) + this.feedInfoList.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=").append(this.ret);
        builder.append(", start=").append(this.start);
        // ret and start always print, showing "null" when unset, but an empty list is left out.
        if (!this.feedInfoList.isEmpty()) {
            builder.append(", feedInfoList=").append(this.feedInfoList);
        }
        return builder.replace(0, 2, "GetVideoFeedListResponse{").append('}').toString();
    }

    /**
     * Decodes a whole byte array as one message; bytes that are not valid protobuf raise an
     * IOException.
     */
    public static final GetVideoFeedListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_RET (0) when ret is unset; use hasRet to tell an unset value from a real 0.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public Long getStart() {
        if (this.start == null) {
            return DEFAULT_START;
        }
        return this.start;
    }

    /**
     * Gives a new empty list only when the field is null; otherwise it returns the message's own
     * list.
     */
    public List<FeedInfo> getFeedInfoListList() {
        if (this.feedInfoList == null) {
            return new ArrayList<>();
        }
        return this.feedInfoList;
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
}
