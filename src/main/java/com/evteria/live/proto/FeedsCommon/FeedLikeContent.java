/*
 * Defines an immutable protobuf message built on the Wire library that carries a list of FeedLike
 * entries, a required like count, and two optional flags. Instances come from the Builder or from
 * the nested adapter, which reads fields by tag and fills a Builder. The adapter also writes
 * fields back out in tag order, so a message can round-trip through toByteArray and parseFrom.
 * Tags the adapter does not know are kept as unknown fields and written back after the known ones.
 * Getters substitute the DEFAULT_ constants when a field is null.
 */
package com.evteria.live.proto.FeedsCommon;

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

public final class FeedLikeContent extends Message<FeedLikeContent, FeedLikeContent.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Serves as the codec for toByteArray and parseFrom, and is the adapter passed to the Message
     * superclass.
     */
    public static final ProtoAdapter<FeedLikeContent> ADAPTER = new FeedLikeContentAdapter();
    public static final Integer DEFAULT_LIKECOUNT = 0;
    public static final Boolean DEFAULT_HASMORE = false;
    public static final Boolean DEFAULT_MYSELFLIKE = false;
    @WireField(adapter = "com.evteria.live.proto.FeedsCommon.FeedLike#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<FeedLike> feedLikeList;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer likeCount;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean hasMore;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean myselfLike;

    public FeedLikeContent(List<FeedLike> feedLikeList, Integer likeCount, Boolean hasMore, Boolean myselfLike) {
        this(feedLikeList, likeCount, hasMore, myselfLike, ByteString.EMPTY);
    }

    public FeedLikeContent(List<FeedLike> feedLikeList, Integer likeCount, Boolean hasMore, Boolean myselfLike, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The stored list is an immutable copy, so changing the caller's list or a Builder's list
        // later does not affect this message.
        this.feedLikeList = Internal.immutableCopyOf("feedLikeList", feedLikeList);
        this.likeCount = likeCount;
        this.hasMore = hasMore;
        this.myselfLike = myselfLike;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder a separate copy of the list, so edits made through the builder leave
        // this message's list unchanged.
        builder.feedLikeList = Internal.copyOf("feedLikeList", this.feedLikeList);
        builder.likeCount = this.likeCount;
        builder.hasMore = this.hasMore;
        builder.myselfLike = this.myselfLike;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedLikeContent)) {
            return false;
        }
        FeedLikeContent o = (FeedLikeContent) other;
        // likeCount, hasMore and myselfLike may be null and go through the null-tolerant
        // Internal.equals; the list is compared directly.
        if (unknownFields().equals(o.unknownFields()) && this.feedLikeList.equals(o.feedLikeList) && Internal.equals(this.likeCount, o.likeCount) && Internal.equals(this.hasMore, o.hasMore) && Internal.equals(this.myselfLike, o.myselfLike)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // A null likeCount hashes as 0.
        int hashCode2 = (((unknownFields().hashCode() * 37) + this.feedLikeList.hashCode()) * 37) + (this.likeCount != null ? this.likeCount.hashCode() : 0);
        if (this.hasMore != null) {
            hashCode = this.hasMore.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 * 37) + hashCode;
        if (this.myselfLike != null) {
            hashCode = this.myselfLike.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 * 37) + hashCode;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.feedLikeList.isEmpty()) {
            builder.append(", feedLikeList=").append(this.feedLikeList);
        }
        // likeCount is always appended, so the buffer always begins with ", " before the replace
        // below.
        builder.append(", likeCount=").append(this.likeCount);
        if (this.hasMore != null) {
            builder.append(", hasMore=").append(this.hasMore);
        }
        if (this.myselfLike != null) {
            builder.append(", myselfLike=").append(this.myselfLike);
        }
        // Swaps the leading ", " for the class prefix; likeCount=3 with hasMore=true gives
        // FeedLikeContent{likeCount=3, hasMore=true}.
        return builder.replace(0, 2, "FeedLikeContent{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FeedLikeContent parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns a new empty list instead of null, so callers can iterate without a null check.
     */
    public List<FeedLike> getFeedLikeListList() {
        if (this.feedLikeList == null) {
            return new ArrayList<>();
        }
        return this.feedLikeList;
    }

    /**
     * A null likeCount reads as 0 here, while hasLikeCount still reports false.
     */
    public Integer getLikeCount() {
        if (this.likeCount == null) {
            return DEFAULT_LIKECOUNT;
        }
        return this.likeCount;
    }

    public Boolean getHasMore() {
        if (this.hasMore == null) {
            return DEFAULT_HASMORE;
        }
        return this.hasMore;
    }

    public Boolean getMyselfLike() {
        if (this.myselfLike == null) {
            return DEFAULT_MYSELFLIKE;
        }
        return this.myselfLike;
    }

    public boolean hasFeedLikeListList() {
        return this.feedLikeList != null;
    }

    public boolean hasLikeCount() {
        return this.likeCount != null;
    }

    public boolean hasHasMore() {
        return this.hasMore != null;
    }

    public boolean hasMyselfLike() {
        return this.myselfLike != null;
    }

    /**
     * A raw, untyped ProtoAdapter; the Object overrides cast their argument and delegate to the
     * typed helpers below.
     */
    private static final class FeedLikeContentAdapter extends ProtoAdapter {
        public FeedLikeContentAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedLikeContent.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeContent(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeContent(writer, (FeedLikeContent) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((FeedLikeContent) value);
        }

        @Override
        public Object redact(Object value) {
            return redactContent((FeedLikeContent) value);
        }

        public int encodedSize(FeedLikeContent value) {
            // Sums the tagged size of each field plus the unknown-field bytes. It must cover the
            // same fields as encodeContent, or the length prefix written for an enclosing message
            // will not match the bytes written.
            return (FeedLike.ADAPTER.asRepeated().encodedSizeWithTag(1, value.feedLikeList) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.likeCount)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.hasMore) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.myselfLike) + value.unknownFields().size();
        }

        public void encodeContent(ProtoWriter writer, FeedLikeContent value) throws IOException {
            // Writes tags 1 to 4 in order, then appends the preserved unknown-field bytes
            // unchanged, so tags this class does not know survive a decode-encode round trip.
            FeedLike.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.feedLikeList);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.likeCount);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.hasMore);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.myselfLike);
            writer.writeBytes(value.unknownFields());
        }

        public FeedLikeContent decodeContent(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once the loop ends, so the
            // reader can finish this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each tag 1 occurrence appends one element, so repeated entries build the
                        // list in wire order.
                        builder.feedLikeList.add(FeedLike.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // The setter overwrites, so if tag 2 appears more than once the last value
                        // wins; the same holds for tags 3 and 4.
                        builder.setLikeCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setMyselfLike(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with a raw adapter for its wire encoding and
                        // stored on the builder, so encodeContent can emit it again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Keeps likeCount and both flags, redacts each FeedLike element through its own adapter,
         * and drops the unknown fields. The result is built from a copy, so the input message is
         * untouched.
         */
        public FeedLikeContent redactContent(FeedLikeContent value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.feedLikeList, FeedLike.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FeedLikeContent, Builder> {
        public Boolean hasMore;
        public Integer likeCount;
        public Boolean myselfLike;
        /**
         * Starts as an empty mutable list, which lets decodeContent append to it directly without
         * a setter.
         */
        public List<FeedLike> feedLikeList = Internal.newMutableList();

        /**
         * Appends the given elements; null elements are rejected.
         */
        public Builder addAllFeedLikeList(List<FeedLike> feedLikeList) {
            // Any null element is rejected before the list is changed, so a failed call appends
            // nothing.
            Internal.checkElementsNotNull(feedLikeList);
            this.feedLikeList.addAll(feedLikeList);
            return this;
        }

        public Builder setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
            return this;
        }

        public Builder setHasMore(Boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        public Builder setMyselfLike(Boolean myselfLike) {
            this.myselfLike = myselfLike;
            return this;
        }

        @Override
        public FeedLikeContent build() {
            // Passes the builder's mutable list to the constructor, which takes an immutable copy,
            // so the same builder can be changed and built again without affecting messages
            // already built.
            return new FeedLikeContent(feedLikeList, likeCount, hasMore, myselfLike, super.buildUnknownFields());
        }
    }
}
