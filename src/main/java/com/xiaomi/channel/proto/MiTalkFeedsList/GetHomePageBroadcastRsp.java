/*
 * Holds a response carrying a return code, an optional next_start value and a list of CommonFeed
 * entries, with protobuf encoding and decoding provided by the Wire library through a nested
 * adapter. Decoding fills a Builder tag by tag, appending one CommonFeed for each tag-3 entry, and
 * ends with build, which wraps the collected list in an immutable copy. The getters replace absent
 * scalars with zero defaults, and the has methods report whether a value was actually present.
 * Unknown tags read during decode are stored and written again after the known fields on encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetHomePageBroadcastRsp extends Message<GetHomePageBroadcastRsp, GetHomePageBroadcastRsp.Builder> {
    public static final ProtoAdapter<GetHomePageBroadcastRsp> ADAPTER = new ProtoAdapter_GetHomePageBroadcastRsp();
    public static final Long DEFAULT_NEXT_START = 0L;
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommonFeed> feed;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    /**
     * Tag 1, a uint32 held in an Integer; decode sets it only when tag 1 appears.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public GetHomePageBroadcastRsp(Integer ret, Long next_start, List<CommonFeed> feed) {
        this(ret, next_start, feed, ByteString.EMPTY);
    }

    public GetHomePageBroadcastRsp(Integer ret, Long next_start, List<CommonFeed> feed, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.next_start = next_start;
        // Copies feed into an immutable list, so the builder's list can keep changing without
        // affecting this message.
        this.feed = com.squareup.wire.internal.Internal.immutableCopyOf("feed", feed);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.next_start = this.next_start;
        // A mutable copy for the builder, so appending feeds there leaves this instance untouched.
        builder.feed = com.squareup.wire.internal.Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetHomePageBroadcastRsp)) {
            return false;
        }
        GetHomePageBroadcastRsp getHomePageBroadcastRsp = (GetHomePageBroadcastRsp) obj;
        // ret is compared with a null guard, since build does not require ret.
        if (unknownFields().equals(getHomePageBroadcastRsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret, getHomePageBroadcastRsp.ret) && com.squareup.wire.internal.Internal.equals(this.next_start, getHomePageBroadcastRsp.next_start) && this.feed.equals(getHomePageBroadcastRsp.feed)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a real hash of 0 is simply recomputed each time.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // A missing ret hashes as 0, so hashing a response that lacks ret does not throw.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.next_start != null ? this.next_start.hashCode() : 0)) * 37) + this.feed.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // ret is appended without a null check, so an absent ret prints as "ret=null". For
        // example, a message with no fields set gives "GetHomePageBroadcastRsp{ret=null}".
        sb.append(", ret=");
        sb.append(this.ret);
        if (this.next_start != null) {
            sb.append(", next_start=");
            sb.append(this.next_start);
        }
        if (!this.feed.isEmpty()) {
            sb.append(", feed=");
            sb.append(this.feed);
        }
        // The leading ", " becomes the prefix. For example, ret=0 and next_start=20 give
        // "GetHomePageBroadcastRsp{ret=0, next_start=20}".
        StringBuilder replace = sb.replace(0, 2, "GetHomePageBroadcastRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes one whole message from bytes through ADAPTER; absent fields stay null and unknown
     * tags are kept.
     */
    public static final GetHomePageBroadcastRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // The getter falls back to 0 when ret is absent.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    /**
     * Returns 0 when next_start is absent; hasNextStart tells that apart from an explicit 0.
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

    public boolean hasNextStart() {
        return this.next_start != null;
    }

    /**
     * Normally returns the immutable copy made in the constructor, so attempts to modify the
     * returned list are rejected.
     */
    public List<CommonFeed> getFeedList() {
        if (this.feed == null) {
            return new ArrayList<>();
        }
        return this.feed;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetHomePageBroadcastRsp, Builder> {
        /**
         * Starts empty and mutable, so decode can append each tag-3 feed directly.
         */
        public List<CommonFeed> feed = com.squareup.wire.internal.Internal.newMutableList();
        public Long next_start;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        /**
         * This appends to the list; build makes its immutable copy.
         */
        public Builder addAllFeed(List<CommonFeed> feed) {
            // Every element is checked for null before any is added, so a rejected list leaves the
            // builder unchanged.
            com.squareup.wire.internal.Internal.checkElementsNotNull(feed);
            this.feed.addAll(feed);
            return this;
        }

        @Override
        public GetHomePageBroadcastRsp build() {
            // Unknown fields gathered by addUnknownField during decode are attached to the new
            // message here.
            return new GetHomePageBroadcastRsp(this.ret, this.next_start, this.feed, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomePageBroadcastRsp extends ProtoAdapter<GetHomePageBroadcastRsp> {
        public ProtoAdapter_GetHomePageBroadcastRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageBroadcastRsp.class);
        }

        @Override
        public int encodedSize(GetHomePageBroadcastRsp getHomePageBroadcastRsp) {
            // Must match what encode writes, field for field, because this size is used when the
            // message is nested in another one.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getHomePageBroadcastRsp.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, getHomePageBroadcastRsp.next_start) + CommonFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, getHomePageBroadcastRsp.feed) + getHomePageBroadcastRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomePageBroadcastRsp getHomePageBroadcastRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getHomePageBroadcastRsp.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, getHomePageBroadcastRsp.next_start);
            // Each CommonFeed is written as its own length-delimited tag-3 entry, in list order.
            CommonFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, getHomePageBroadcastRsp.feed);
            writer.writeBytes(getHomePageBroadcastRsp.unknownFields());
        }

        @Override
        public GetHomePageBroadcastRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 signals the end of this message's bytes; any other value is a field tag.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Appends rather than replaces, so the feeds keep their wire order.
                    builder.feed.add(CommonFeed.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public GetHomePageBroadcastRsp redact(GetHomePageBroadcastRsp getHomePageBroadcastRsp) {
            Builder newBuilder = getHomePageBroadcastRsp.newBuilder();
            // Redacts each nested CommonFeed with its own adapter and drops unknown fields; ret
            // and next_start are left as they were.
            com.squareup.wire.internal.Internal.redactElements(newBuilder.feed, CommonFeed.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
