/*
 * Holds the reply to a home-page feed request: a uint32 result code in tag 1, an optional uint64
 * cursor in tag 2 and a repeated list of CommonFeed entries in tag 3. Bytes enter through
 * parseFrom, which hands them to the nested adapter. Its decode loop fills a Builder field by
 * field and then calls build, which copies the list into an immutable one. The getters substitute
 * DEFAULT_RET and DEFAULT_NEXT_START when a scalar is absent, and the has methods report whether
 * it was present. Tags the adapter does not know are kept as unknown fields and written back after
 * the known ones, so a decode followed by an encode keeps them.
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

public final class GetHomePageFeedRsp extends Message<GetHomePageFeedRsp, GetHomePageFeedRsp.Builder> {
    public static final ProtoAdapter<GetHomePageFeedRsp> ADAPTER = new ProtoAdapter_GetHomePageFeedRsp();
    /**
     * Returned by getRet when ret is null; the field itself stays null, so hasRet still reports it
     * as missing.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_NEXT_START = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommonFeed> feed;

    public GetHomePageFeedRsp(Integer ret, Long next_start, List<CommonFeed> feed) {
        this(ret, next_start, feed, ByteString.EMPTY);
    }

    public GetHomePageFeedRsp(Integer ret, Long next_start, List<CommonFeed> feed, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.next_start = next_start;
        // The list is copied into an immutable one, so later changes to the Builder's list do not
        // reach this message; a null list throws here rather than later.
        this.feed = Internal.immutableCopyOf("feed", feed);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.next_start = this.next_start;
        // The builder gets a mutable copy, so adding feeds to it leaves this immutable message
        // untouched.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageFeedRsp)) {
            return false;
        }
        GetHomePageFeedRsp o = (GetHomePageFeedRsp) other;
        // ret is compared null-safely, so a message built without ret does not throw here.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.next_start, o.next_start) && this.feed.equals(o.feed)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed; a
        // message whose hash works out to exactly 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Same rule as equals: a null ret or next_start adds 0 to the hash.
        int result2 = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        int nextStartHash = 0;
        if (this.next_start != null) {
            nextStartHash = this.next_start.hashCode();
        }
        // Each earlier part is multiplied by 37 before the next is added, giving ((unknown*37 +
        // ret)*37 + next_start)*37 + feed.
        int hashCode = ((result2 + nextStartHash) * 37) + this.feed.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is printed even when it is null, where it shows as "null"; a null next_start and an
        // empty feed list are left out.
        builder.append(", ret=");
        builder.append(this.ret);
        if (this.next_start != null) {
            builder.append(", next_start=");
            builder.append(this.next_start);
        }
        if (!this.feed.isEmpty()) {
            builder.append(", feed=");
            builder.append(this.feed);
        }
        // the leading ", " is replaced by the class name
        return builder.replace(0, 2, "GetHomePageFeedRsp{").append('}').toString();
    }

    public static final GetHomePageFeedRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        Integer num = this.ret;
        return num == null ? DEFAULT_RET : num;
    }

    public Long getNextStart() {
        Long nextStart = this.next_start;
        return nextStart == null ? DEFAULT_NEXT_START : nextStart;
    }

    public List<CommonFeed> getFeedList() {
        List<CommonFeed> list = this.feed;
        return list == null ? new ArrayList<>() : list;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasNextStart() {
        return this.next_start != null;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }

    public static final class Builder extends Message.Builder<GetHomePageFeedRsp, Builder> {
        public Long next_start;
        public Integer ret;
        public List<CommonFeed> feed = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        /**
         * Appends the caller's elements to the builder's list.
         */
        public Builder addAllFeed(List<CommonFeed> feed) {
            // A null element throws before addAll runs, so the builder's list never receives part
            // of a batch.
            Internal.checkElementsNotNull(feed);
            this.feed.addAll(feed);
            return this;
        }

        @Override
        public GetHomePageFeedRsp build() {
            // ret is not checked for null here, so a decoded response lacking tag 1 still builds,
            // with ret null and getRet returning 0.
            return new GetHomePageFeedRsp(this.ret, this.next_start, this.feed, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomePageFeedRsp extends ProtoAdapter<GetHomePageFeedRsp> {
        public ProtoAdapter_GetHomePageFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageFeedRsp.class);
        }

        @Override
        public int encodedSize(GetHomePageFeedRsp value) {
            // Null scalars add 0 bytes, matching encode, which writes nothing for them. For
            // example, ret=1 costs 2 bytes (one tag byte and one varint byte), and next_start=300
            // costs 3 (one tag byte and two varint bytes).
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.next_start) + CommonFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomePageFeedRsp value) throws IOException {
            // Fields are written in tag order, followed by the raw unknown-field bytes captured at
            // decode time.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.next_start);
            CommonFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomePageFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message; endMessage closes the nesting opened by
                // beginMessage before the builder is turned into a message.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    // If tag 1 appears more than once, each occurrence overwrites the last, so the
                    // final value wins.
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag == 2) {
                    builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Any other tag is read raw by its wire type and stored, so fields this class
                    // does not declare survive a round trip.
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each occurrence of tag 3 carries one CommonFeed and is appended, which keeps
                    // the wire order.
                    builder.feed.add(CommonFeed.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public GetHomePageFeedRsp redact(GetHomePageFeedRsp value) {
            Builder builder = value.newBuilder();
            // Each feed entry is replaced in place by its redacted form and the unknown fields are
            // dropped; ret and next_start are kept as they are.
            Internal.redactElements(builder.feed, CommonFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
