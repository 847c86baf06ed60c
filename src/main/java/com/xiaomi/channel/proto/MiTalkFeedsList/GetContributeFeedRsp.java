/*
 * Holds a response made of a ret code, an optional next_start value and a repeated list of
 * ContributeFeed entries, and converts it to and from protobuf bytes through the Wire library. The
 * nested adapter is the codec used throughout. parseFrom hands bytes to its decode, which fills a
 * Builder tag by tag and calls build to get the immutable message. encode and encodedSize walk the
 * same three tags in the same order. Tags the adapter does not recognise are kept as unknown-field
 * bytes and written back out after the known fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetContributeFeedRsp extends Message<GetContributeFeedRsp, GetContributeFeedRsp.Builder> {
    public static final ProtoAdapter<GetContributeFeedRsp> ADAPTER = new ProtoAdapter_GetContributeFeedRsp();
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_NEXT_START = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.ContributeFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ContributeFeed> feed;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    /**
     * Shorthand for a message with no unknown fields.
     */
    public GetContributeFeedRsp(Integer num, Long l, List<ContributeFeed> list) {
        this(num, l, list, ByteString.EMPTY);
    }

    public GetContributeFeedRsp(Integer num, Long l, List<ContributeFeed> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = num;
        this.next_start = l;
        // immutableCopyOf stores an unmodifiable copy, so later edits to the caller's or builder's
        // list do not change this message.
        this.feed = Internal.immutableCopyOf("feed", list);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.next_start = this.next_start;
        // copyOf gives the builder its own mutable list, so adding to it leaves this message's
        // feed as it was.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetContributeFeedRsp)) {
            return false;
        }
        GetContributeFeedRsp getContributeFeedRsp = (GetContributeFeedRsp) obj;
        // ret and next_start go through Internal.equals, because either may be null.
        if (!unknownFields().equals(getContributeFeedRsp.unknownFields()) || !Internal.equals(this.ret, getContributeFeedRsp.ret) || !Internal.equals(this.next_start, getContributeFeedRsp.next_start) || !this.feed.equals(getContributeFeedRsp.feed)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Zero means not yet computed in the inherited cache, so a message whose hash is exactly 0
        // is recomputed on every call, with the same result.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Fields are folded in with factor 37 in the order unknown fields, ret, next_start, feed,
        // and a null scalar counts as 0. For example, with unknown-field hash u, ret 1, next_start
        // null and feed hash f, the result is ((u*37+1)*37+0)*37+f.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.next_start != null ? this.next_start.hashCode() : 0)) * 37) + this.feed.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is always printed, even as "ret=null", while next_start and feed appear only when
        // set or non-empty. For example, ret=0, next_start=5 and an empty feed give
        // GetContributeFeedRsp{ret=0, next_start=5}.
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (this.next_start != null) {
            stringBuilder.append(", next_start=");
            stringBuilder.append(this.next_start);
        }
        if (!this.feed.isEmpty()) {
            stringBuilder.append(", feed=");
            stringBuilder.append(this.feed);
        }
        // Swap the leading ", " for the class name prefix.
        return stringBuilder.replace(0, 2, "GetContributeFeedRsp{").append('}').toString();
    }

    public static final GetContributeFeedRsp parseFrom(byte[] bArr) throws IOException {
        // Runs the adapter's decode below, so malformed input surfaces as an IOException.
        return ADAPTER.decode(bArr);
    }

    public Integer getRet() {
        // Absent and explicit 0 both read as 0 here; hasRet tells them apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public Long getNextStart() {
        return this.next_start == null ? DEFAULT_NEXT_START : this.next_start;
    }

    public List<ContributeFeed> getFeedList() {
        return this.feed == null ? new ArrayList<>() : this.feed;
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

    private static final class ProtoAdapter_GetContributeFeedRsp extends ProtoAdapter<GetContributeFeedRsp> {
        public ProtoAdapter_GetContributeFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetContributeFeedRsp.class);
        }

        @Override
        public int encodedSize(GetContributeFeedRsp rsp) {
            // Must count exactly what encode writes. A null ret or next_start adds 0 bytes, and
            // the repeated adapter adds one tagged entry per feed element.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, rsp.next_start)
                    + ContributeFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, rsp.feed) + rsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetContributeFeedRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, rsp.next_start);
            // Each feed element becomes its own tag-3 record, in list order.
            ContributeFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, rsp.feed);
            writer.writeBytes(rsp.unknownFields());
        }

        @Override
        public GetContributeFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs this call with endMessage, and nextTag returns -1 once this
            // message's bytes are used up.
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
                        // UINT64 is held in a signed Java long, so values of 2^63 and above read
                        // back as negative numbers.
                        builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Tag 3 may appear any number of times, and each occurrence appends one
                        // element, so wire order becomes list order.
                        builder.feed.add(ContributeFeed.ADAPTER.decode(reader));
                        break;
                    default:
                        // Keep fields this version does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Bytes that lack tag 1 still decode; ret is then null and getRet reports 0.
            return builder.build();
        }

        @Override
        public GetContributeFeedRsp redact(GetContributeFeedRsp rsp) {
            Builder builder = rsp.newBuilder();
            // Replaces each feed element with ContributeFeed's redacted form, while ret and
            // next_start stay as they were.
            Internal.redactElements(builder.feed, ContributeFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetContributeFeedRsp, Builder> {
        public Long next_start;
        public Integer ret;
        /**
         * Starts empty and mutable so decode can append to it directly.
         */
        public List<ContributeFeed> feed = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        public Builder addAllFeed(List<ContributeFeed> feed) {
            Internal.checkElementsNotNull(feed);
            // This appends to the current list. Elements are checked for null first, and the list
            // is copied only when build runs.
            this.feed.addAll(feed);
            return this;
        }

        @Override
        public GetContributeFeedRsp build() {
            // ret and next_start may be null here; the constructor turns feed into an immutable
            // copy.
            return new GetContributeFeedRsp(ret, next_start, feed, super.buildUnknownFields());
        }
    }
}
