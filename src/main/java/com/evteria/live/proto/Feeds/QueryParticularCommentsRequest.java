/*
 * Defines a Wire protobuf message that carries a feed id and a comment id, both required, plus
 * optional up and down counts, along with its builder and binary adapter. Callers fill a Builder
 * and call build(), which rejects a missing feed_id or comment_id. toByteArray hands the message
 * to ADAPTER, whose writeTo emits tags 1 to 4 in order and then any retained unknown fields.
 * Decoding runs the other way: readFrom collects fields into a fresh Builder and keeps
 * unrecognised tags as unknown fields. It finishes with the same build() check, so input lacking
 * tag 1 or 2 fails to decode.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 根据commentid查留言
 */
public final class QueryParticularCommentsRequest extends Message<QueryParticularCommentsRequest, QueryParticularCommentsRequest.Builder> {
    /**
     * One shared adapter instance; the constructors pass it to Message so the base class knows how
     * to encode this type.
     */
    public static final ProtoAdapter<QueryParticularCommentsRequest> ADAPTER = new RequestAdapter();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_FEED_ID = "";

    /**
     * comment_id is UINT64 on the wire but held in a signed Long, so wire values above
     * Long.MAX_VALUE come back negative; up_num and down_num likewise hold UINT32 values in an
     * Integer.
     */
    public static final Long DEFAULT_COMMENT_ID = 0L;
    public static final Integer DEFAULT_UP_NUM = 0;

    public static final Integer DEFAULT_DOWN_NUM = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long comment_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer up_num;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer down_num;

    public QueryParticularCommentsRequest(String feed_id, Long comment_id, Integer up_num, Integer down_num) {
        // Convenience form with no unknown fields, for building a message directly rather than
        // decoding one.
        this(feed_id, comment_id, up_num, down_num, ByteString.EMPTY);
    }

    public QueryParticularCommentsRequest(String feed_id, Long comment_id, Integer up_num, Integer down_num, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.feed_id = feed_id;
        this.comment_id = comment_id;
        this.up_num = up_num;
        this.down_num = down_num;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields into a new Builder, so edits to the builder
        // leave this immutable message untouched; build() re-runs the required-field check.
        Builder builder = new Builder();
        builder.feed_id = feed_id;
        builder.comment_id = comment_id;
        builder.up_num = up_num;
        builder.down_num = down_num;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof QueryParticularCommentsRequest)) return false;
        QueryParticularCommentsRequest o = (QueryParticularCommentsRequest) other;
        // feed_id and comment_id are compared with equals directly because build() requires them
        // to be set; the optional counts go through the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && feed_id.equals(o.feed_id)
                && comment_id.equals(o.comment_id)
                && Internal.equals(up_num, o.up_num)
                && Internal.equals(down_num, o.down_num);
    }

    @Override
    public int hashCode() {
        // hashCode is a field inherited from Message, and 0 means not yet computed; the result is
        // cached after the first call, but a combined value that happens to be 0 is recomputed on
        // every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + feed_id.hashCode();
            result = result * 37 + comment_id.hashCode();
            // A missing optional count contributes 0, so null and a set count of 0 hash alike,
            // although equals still tells them apart.
            result = result * 37 + (up_num != null ? up_num.hashCode() : 0);
            result = result * 37 + (down_num != null ? down_num.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part starts with ", ", and the final replace swaps the first two characters for
        // the class name and brace; for example, feed_id f1, comment_id 7 and no counts give
        // QueryParticularCommentsRequest{feed_id=f1, comment_id=7}.
        StringBuilder builder = new StringBuilder();
        builder.append(", feed_id=");
        builder.append(feed_id);
        builder.append(", comment_id=");
        builder.append(comment_id);
        if (up_num != null) {
            builder.append(", up_num=");
            builder.append(up_num);
        }
        if (down_num != null) {
            builder.append(", down_num=");
            builder.append(down_num);
        }
        return builder.replace(0, 2, "QueryParticularCommentsRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises through ADAPTER, so the byte layout is whatever writeTo emits.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<QueryParticularCommentsRequest, Builder> {
        public String feed_id;

        public Long comment_id;

        public Integer up_num;

        public Integer down_num;

        /**
         * Setters store the value as given, null included, and return this for chaining; nothing
         * is checked until build().
         */
        public Builder setFeedId(final String value) {
            this.feed_id = value;
            return this;
        }

        public Builder setCommentId(final Long value) {
            this.comment_id = value;
            return this;
        }

        public Builder setUpNum(final Integer value) {
            this.up_num = value;
            return this;
        }

        public Builder setDownNum(final Integer value) {
            this.down_num = value;
            return this;
        }

        @Override
        public QueryParticularCommentsRequest build() {
            // Only the two REQUIRED fields are checked; missing counts are allowed and stay null.
            if ((feed_id == null) || (comment_id == null)) {
                throw Internal.missingRequiredFields(feed_id, "feed_id", comment_id, "comment_id");
            }
            return new QueryParticularCommentsRequest(feed_id, comment_id, up_num, down_num, super.buildUnknownFields());
        }
    }

    /**
     * Extends the raw ProtoAdapter type, so the overrides take Object and cast it; passing any
     * other type throws ClassCastException.
     */
    private static final class RequestAdapter extends ProtoAdapter {
        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryParticularCommentsRequest.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (QueryParticularCommentsRequest) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((QueryParticularCommentsRequest) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((QueryParticularCommentsRequest) value);
        }

        public int sizeOf(QueryParticularCommentsRequest value) {
            // A null field adds 0 bytes, matching writeTo, which writes nothing for it; unknown
            // fields count at their stored byte length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.feed_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.comment_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.up_num)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.down_num)
                    + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, QueryParticularCommentsRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.feed_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.comment_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.up_num);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.down_num);
            // Unknown fields are appended as their stored bytes, so tags this class does not
            // declare survive a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public QueryParticularCommentsRequest readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if a tag repeats, the later value
            // wins because each case calls a setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setCommentId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setUpNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setDownNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // build() enforces the required fields here, so a payload without tag 1 or 2 throws
            // instead of returning a partial message.
            return builder.build();
        }

        public QueryParticularCommentsRequest redactMessage(QueryParticularCommentsRequest value) {
            // Redaction only clears the unknown fields; the four declared fields are copied
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
