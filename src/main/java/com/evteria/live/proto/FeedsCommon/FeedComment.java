/*
 * Models one feed's comments as an immutable protobuf message: a string feed id (tag 1), a uint64
 * owner id (tag 2), a uint32 total (tag 3) and a repeated list of CommentInfo entries (tag 4),
 * plus unknown fields kept from the wire. The nested adapter decodes by filling a Builder field by
 * field and calling build, and encodes by writing tags 1 to 4 in order followed by the
 * unknown-field bytes. toByteArray and parseFrom are thin wrappers over that adapter. Getters map
 * absent fields to empty or zero defaults, while the has methods report whether each field was
 * actually present.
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

public final class FeedComment extends Message<FeedComment, FeedComment.Builder> {
    /**
     * The single codec for this type; every instance passes it to the superclass, so encoding,
     * decoding and redaction all run through it.
     */
    public static final ProtoAdapter<FeedComment> ADAPTER = new FeedCommentAdapter();
    public static final Long DEFAULT_FEED_OWNER_ID = 0L;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final String DEFAULT_FEED_ID = "";
    private static final long serialVersionUID = 0;
    /**
     * comment_infos is declared first but carries tag 4, so it is encoded and sized after the
     * three scalar fields.
     */
    @WireField(tag = 4, adapter = "com.evteria.live.proto.FeedsCommon.CommentInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommentInfo> comment_infos;
    /**
     * Marked as required in the schema, yet nothing in this class rejects a null feed_id: the
     * constructor, build and readMessage all accept it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;
    /**
     * A uint64 kept in a signed Long, so values above Long.MAX_VALUE read back as negative
     * numbers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long feed_owner_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total;

    public FeedComment(String feed_id, Long feed_owner_id, Integer total, List<CommentInfo> comment_infos) {
        this(feed_id, feed_owner_id, total, comment_infos, ByteString.EMPTY);
    }

    public FeedComment(String feed_id, Long feed_owner_id, Integer total, List<CommentInfo> comment_infos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.feed_id = feed_id;
        this.feed_owner_id = feed_owner_id;
        this.total = total;
        // The list is held as an immutable copy, so later changes to the caller's list or to a
        // Builder's list do not reach this message.
        this.comment_infos = Internal.immutableCopyOf("comment_infos", comment_infos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.feed_id = this.feed_id;
        builder.feed_owner_id = this.feed_owner_id;
        builder.total = this.total;
        // The builder gets a mutable copy of the list, so edits to it leave this message
        // unchanged.
        builder.comment_infos = Internal.copyOf("comment_infos", this.comment_infos);
        // Carrying the unknown fields over keeps them through a newBuilder().build() round trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedComment)) {
            return false;
        }
        FeedComment o = (FeedComment) other;
        // feed_id goes through Internal.equals like the optional fields, since it may be absent.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.feed_id, o.feed_id) && Internal.equals(this.feed_owner_id, o.feed_owner_id) && Internal.equals(this.total, o.total) && this.comment_infos.equals(o.comment_infos);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The cached hashCode is 0 until computed, so a message whose hash is truly 0
            // recomputes it on every call.
            int hashCode = unknownFields().hashCode() * 37;
            // feed_id and the optional fields fall back to 0 when absent.
            int result2 = this.feed_id != null ? this.feed_id.hashCode() : 0;
            // Fields are folded in tag order with a factor of 37; for example, a feed_owner_id of
            // 7 adds 7 at its step, because Long hashes small non-negative values to themselves,
            // and total then folds in as (x * 37) + total.
            int hashCode2 = ((((((hashCode + result2) * 37) + (this.feed_owner_id != null ? this.feed_owner_id.hashCode() : 0)) * 37) + (this.total != null ? this.total.hashCode() : 0)) * 37) + this.comment_infos.hashCode();
            this.hashCode = hashCode2;
            return hashCode2;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // feed_id is always printed, even when absent (as "null"), so the builder is never empty
        // and the first ", " can always be stripped by the replace below.
        builder.append(", feed_id=");
        builder.append(this.feed_id);
        if (this.feed_owner_id != null) {
            builder.append(", feed_owner_id=");
            builder.append(this.feed_owner_id);
        }
        if (this.total != null) {
            builder.append(", total=");
            builder.append(this.total);
        }
        // An empty list is left out of the text, so it cannot be told apart from a list that was
        // never filled.
        if (!this.comment_infos.isEmpty()) {
            builder.append(", comment_infos=");
            builder.append(this.comment_infos);
        }
        return builder.replace(0, 2, "FeedComment{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FeedComment parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns an empty string for an absent id; use hasFeedId to tell that case from an id that
     * was explicitly set to empty.
     */
    public String getFeedId() {
        if (this.feed_id == null) {
            return "";
        }
        return this.feed_id;
    }

    /**
     * Returns 0 when the owner id is absent, the same value an owner id of 0 would give.
     */
    public Long getFeedOwnerId() {
        if (this.feed_owner_id == null) {
            return DEFAULT_FEED_OWNER_ID;
        }
        return this.feed_owner_id;
    }

    public Integer getTotal() {
        if (this.total == null) {
            return DEFAULT_TOTAL;
        }
        return this.total;
    }

    public List<CommentInfo> getCommentInfosList() {
        if (this.comment_infos == null) {
            return new ArrayList();
        }
        return this.comment_infos;
    }

    public boolean hasFeedId() {
        return this.feed_id != null;
    }

    public boolean hasFeedOwnerId() {
        return this.feed_owner_id != null;
    }

    public boolean hasTotal() {
        return this.total != null;
    }

    public boolean hasCommentInfosList() {
        return this.comment_infos != null;
    }

    /** Reads and writes FeedComment in the protobuf wire format. */
    private static final class FeedCommentAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeMessage(writer, (FeedComment) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((FeedComment) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((FeedComment) value);
        }

        public FeedCommentAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedComment.class);
        }

        /**
         * Must add up exactly the fields writeMessage writes, since the length written ahead of an
         * enclosing message is taken from this size.
         */
        public int computeSize(FeedComment value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.feed_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.feed_owner_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.total)
                    + CommentInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.comment_infos)
                    + value.unknownFields().size();
        }

        public void writeMessage(ProtoWriter writer, FeedComment value) throws IOException {
            // Fields are written in ascending tag order and unknown-field bytes come last, after
            // all known fields.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.feed_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.feed_owner_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.total);
            CommentInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.comment_infos);
            writer.writeBytes(value.unknownFields());
        }

        public FeedComment readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage so that the reader closes
            // this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes and ends the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        {
                            // If tag 1 appears more than once, each setter call replaces the
                            // previous value, so the last occurrence wins.
                            builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                    case 2:
                        {
                            builder.setFeedOwnerId(ProtoAdapter.UINT64.decode(reader));
                            continue;
                        }
                    case 3:
                        {
                            builder.setTotal(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        }
                    case 4:
                        {
                            // Each tag 4 occurrence decodes one CommentInfo and appends it, so
                            // repeated entries keep their wire order.
                            builder.comment_infos.add(CommentInfo.ADAPTER.decode(reader));
                            continue;
                        }
                    default:
                        {
                            // Keep fields this schema does not know so they survive re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public FeedComment redactMessage(FeedComment value) {
            Builder builder = value.newBuilder();
            // Every CommentInfo is redacted through its own adapter and unknown fields are
            // cleared; the feed id, owner id and total pass through unchanged.
            Internal.redactElements(builder.comment_infos, CommentInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FeedComment, Builder> {
        /**
         * Starts as an empty mutable list so that readMessage and addAllCommentInfos can append to
         * it without any setup.
         */
        public List<CommentInfo> comment_infos = Internal.newMutableList();
        public String feed_id;
        public Long feed_owner_id;
        public Integer total;

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedOwnerId(Long feed_owner_id) {
            this.feed_owner_id = feed_owner_id;
            return this;
        }

        public Builder setTotal(Integer total) {
            this.total = total;
            return this;
        }

        public Builder addAllCommentInfos(List<CommentInfo> comment_infos) {
            // The incoming list is checked for null elements before addAll, so a bad list is
            // caught before any of its entries are added.
            Internal.checkElementsNotNull(comment_infos);
            this.comment_infos.addAll(comment_infos);
            return this;
        }

        @Override
        public FeedComment build() {
            // build passes the builder's current values straight to the constructor, which copies
            // the list, so the builder can be changed or reused afterwards without affecting the
            // built message.
            return new FeedComment(this.feed_id, this.feed_owner_id, this.total, this.comment_infos, buildUnknownFields());
        }
    }
}
