/*
 * Defines a protobuf request with a uint64 user id and a string feed id, both required, plus
 * optional string order and chapter ids under tags 3 and 4, serialized with the Wire library. The
 * Builder's build() throws unless uid and feed_id are set. The adapter's decode also calls
 * build(), so byte input lacking either is rejected, while the two optional ids may stay null.
 * Methods treat the fields in two groups: required ones are dereferenced directly, and optional
 * ones are null-checked or passed to null-tolerant helpers. Unrecognised tags are kept as unknown
 * fields and written out again by encode.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetFeedChapterDetailReq extends Message<GetFeedChapterDetailReq, GetFeedChapterDetailReq.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<GetFeedChapterDetailReq> ADAPTER = new GetFeedChapterDetailReqAdapter();

    public static final Long DEFAULT_UID = Long.valueOf(0L);

    public static final String DEFAULT_FEED_ID = "";

    public static final String DEFAULT_ORDER_ID = "";

    public static final String DEFAULT_CHAPTER_ID = "";

    /**
     * Held in a signed Long, so wire values at or above 2^63 read back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * 帖子的id
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;

    /**
     * 订单Id
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String order_id;

    /**
     * 章节id
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;

    public GetFeedChapterDetailReq(Long uid, String feed_id, String order_id, String chapter_id) {
        this(uid, feed_id, order_id, chapter_id, ByteString.EMPTY);
    }

    /**
     * Neither constructor validates anything; only the Builder enforces the required pair, and
     * equals and hashCode rely on that.
     */
    public GetFeedChapterDetailReq(Long uid, String feed_id, String order_id, String chapter_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
        this.order_id = order_id;
        this.chapter_id = chapter_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.feed_id = feed_id;
        builder.order_id = order_id;
        builder.chapter_id = chapter_id;
        // Unknown fields are carried over, so a copy built from this builder re-encodes
        // identically.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetFeedChapterDetailReq)) return false;
        GetFeedChapterDetailReq o = (GetFeedChapterDetailReq) other;
        // The required fields are compared with plain equals; the optional ones go through
        // Internal.equals, which treats two nulls as equal.
        return (unknownFields().equals(o.unknownFields()))
                && (uid.equals(o.uid))
                && (feed_id.equals(o.feed_id))
                && (com.squareup.wire.internal.Internal.equals(order_id, o.order_id))
                && (com.squareup.wire.internal.Internal.equals(chapter_id, o.chapter_id));
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field, so swapping field values
            // changes the hash.
            result = result * 37 + uid.hashCode();
            result = result * 37 + feed_id.hashCode();
            result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
            result = result * 37 + (chapter_id != null ? chapter_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uid=").append(uid);
        builder.append(", feed_id=").append(feed_id);
        // Optional ids appear only when set; for example uid 7, feed_id "f", order_id "o" and no
        // chapter gives GetFeedChapterDetailReq{uid=7, feed_id=f, order_id=o}.
        if (order_id != null) builder.append(", order_id=").append(order_id);
        if (chapter_id != null) builder.append(", chapter_id=").append(chapter_id);
        return builder.replace(0, 2, "GetFeedChapterDetailReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes the fields in tag order 1 to 4, followed by any unknown bytes.
        return ADAPTER.encode(this);
    }

    private static final class GetFeedChapterDetailReqAdapter extends ProtoAdapter<GetFeedChapterDetailReq> {
        public GetFeedChapterDetailReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFeedChapterDetailReq.class);
        }

        @Override
        public int encodedSize(GetFeedChapterDetailReq value) {
            // Null optional ids contribute no bytes, because Wire's size and encode helpers skip
            // null values.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.order_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.chapter_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedChapterDetailReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            // A null order_id or chapter_id is left out entirely, so a decoder sees it as absent
            // rather than empty.
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.order_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.chapter_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFeedChapterDetailReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: {
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        // The optional ids are set only when their tag appears; otherwise they
                        // stay null in the built message.
                        builder.setOrderId(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 4: {
                        builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are decoded raw and kept on the builder, so later encodes
                        // reproduce them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Throws for input missing tag 1 or tag 2; missing tags 3 and 4 are accepted.
            return builder.build();
        }

        @Override
        public GetFeedChapterDetailReq redact(GetFeedChapterDetailReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; all four ids, including order_id, are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFeedChapterDetailReq, Builder> {
        public Long uid;

        public String feed_id;

        public String order_id;

        public String chapter_id;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setOrderId(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder setChapterId(String chapter_id) {
            this.chapter_id = chapter_id;
            return this;
        }

        @Override
        public GetFeedChapterDetailReq build() {
            // Only uid and feed_id are checked; order_id and chapter_id may be left null.
            if (uid == null
                    || feed_id == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uid, "uid", feed_id, "feed_id");
            }
            return new GetFeedChapterDetailReq(uid, feed_id, order_id, chapter_id, super.buildUnknownFields());
        }
    }
}
