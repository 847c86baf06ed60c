/*
 * Holds a reply with a ret code (tag 1), a repeated list of CommonFeed entries (tag 2) and a
 * next_start value (tag 3), and reads it from protobuf bytes through parseFrom and the static
 * ADAPTER. The adapter's decode appends each tag-2 entry to the Builder's feeds list one at a
 * time, decoding it with CommonFeed.ADAPTER, then build passes that list to the constructor.
 * Encoding runs the fields through UINT32, the repeated CommonFeed adapter and UINT64 in tag
 * order, then appends unknown fields. The getters substitute defaults for unset scalars, and
 * redact also redacts each feed through CommonFeed.ADAPTER.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetMyLikeBroadcastListRsp extends Message<GetMyLikeBroadcastListRsp, GetMyLikeBroadcastListRsp.Builder> {
    public static final ProtoAdapter<GetMyLikeBroadcastListRsp> ADAPTER = new ProtoAdapter_GetMyLikeBroadcastListRsp();
    public static final Long DEFAULT_NEXT_START = 0L;
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommonFeed> feeds;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public GetMyLikeBroadcastListRsp(Integer ret, List<CommonFeed> feeds, Long next_start) {
        this(ret, feeds, next_start, ByteString.EMPTY);
    }

    public GetMyLikeBroadcastListRsp(Integer ret, List<CommonFeed> feeds, Long next_start, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The list is passed through Internal.immutableCopyOf; changes to a feed list go through
        // newBuilder and a Builder instead.
        this.feeds = Internal.immutableCopyOf("feeds", feeds);
        this.next_start = next_start;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // Internal.copyOf gives the builder its own list, so appending through the new builder
        // does not alter this message's feeds.
        builder.feeds = Internal.copyOf("feeds", this.feeds);
        builder.next_start = this.next_start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMyLikeBroadcastListRsp)) {
            return false;
        }
        GetMyLikeBroadcastListRsp that = (GetMyLikeBroadcastListRsp) other;
        // feeds is compared with List.equals directly, so the order and every element must match.
        return (!unknownFields().equals(that.unknownFields()) || !Internal.equals(this.ret, that.ret) || !this.feeds.equals(that.feeds) || !Internal.equals(this.next_start, that.next_start)) ? false : true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with unknown-fields hash U, ret 0, a feed list hashing to L and next_start 10,
        // the result is ((U*37+0)*37+L)*37+10.
        int hash = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.feeds.hashCode()) * 37) + (this.next_start != null ? this.next_start.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        // An empty feeds list is left out of the text, just like unset scalars.
        if (!this.feeds.isEmpty()) {
            builder.append(", feeds=").append(this.feeds);
        }
        if (this.next_start != null) {
            builder.append(", next_start=").append(this.next_start);
        }
        return builder.replace(0, 2, "GetMyLikeBroadcastListRsp{").append('}').toString();
    }

    public static final GetMyLikeBroadcastListRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public static final class Builder extends Message.Builder<GetMyLikeBroadcastListRsp, Builder> {
        /**
         * Starts as an empty mutable list, so decode and addAllFeeds can append without a null
         * check, and build always receives a non-null list from here.
         */
        public List<CommonFeed> feeds = Internal.newMutableList();
        public Long next_start;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Appends the given feeds to the current list.
         */
        public Builder addAllFeeds(List<CommonFeed> feeds) {
            // The null check runs before addAll, so a list containing a null element is rejected
            // before any element is appended.
            Internal.checkElementsNotNull(feeds);
            this.feeds.addAll(feeds);
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        @Override
        public GetMyLikeBroadcastListRsp build() {
            return new GetMyLikeBroadcastListRsp(this.ret, this.feeds, this.next_start, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMyLikeBroadcastListRsp extends ProtoAdapter<GetMyLikeBroadcastListRsp> {
        public ProtoAdapter_GetMyLikeBroadcastListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMyLikeBroadcastListRsp.class);
        }

        @Override
        public int encodedSize(GetMyLikeBroadcastListRsp value) {
            // The repeated adapter sizes each feed as its own tag-2 record; an empty list adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + CommonFeed.ADAPTER.asRepeated().encodedSizeWithTag(2, value.feeds) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.next_start) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMyLikeBroadcastListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            // Each feed is written as a separate length-delimited tag-2 record, since message
            // fields cannot be packed.
            CommonFeed.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.feeds);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.next_start);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMyLikeBroadcastListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // Unlike the scalar tags, each tag-2 occurrence appends, so feeds keep
                            // the order they had on the wire.
                            builder.feeds.add(CommonFeed.ADAPTER.decode(reader));
                            break;
                        case 3:
                            builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetMyLikeBroadcastListRsp redact(GetMyLikeBroadcastListRsp value) {
            Builder builder = value.newBuilder();
            // Each feed is replaced by its redacted form before the unknown fields of this message
            // are cleared.
            Internal.redactElements(builder.feeds, CommonFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Returns DEFAULT_RET (0) when unset; hasRet tells that apart from an explicit 0.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    /**
     * Returns the message's own list when non-null; the fresh ArrayList is returned only when
     * feeds is null.
     */
    public List<CommonFeed> getFeedsList() {
        if (this.feeds == null) {
            return new ArrayList<>();
        }
        return this.feeds;
    }

    /**
     * Returns DEFAULT_NEXT_START (0) when unset; hasNextStart tells that apart from an explicit 0.
     */
    public Long getNextStart() {
        if (this.next_start == null) {
            return DEFAULT_NEXT_START;
        }
        return this.next_start;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    /**
     * True even for an empty list, because only null counts as unset; check isEmpty on
     * getFeedsList to see whether any feeds came back.
     */
    public boolean hasFeedsList() {
        return this.feeds != null;
    }

    public boolean hasNextStart() {
        return this.next_start != null;
    }
}
