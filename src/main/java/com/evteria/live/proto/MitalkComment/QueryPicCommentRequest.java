/*
 * Holds a protobuf request that names an article by id and numeric type and carries index, limit
 * and from_uid values, together with the Wire code to build, encode and decode it. Callers fill a
 * Builder through its chained setters and call build(), which rejects any null field. toByteArray
 * then passes the message to the nested adapter, which writes tags 1 to 5 followed by any unknown
 * fields. Decoding runs the other way: the adapter reads tags into a fresh Builder and finishes
 * with the same build() check, so an incoming message that lacks a field fails instead of
 * producing nulls.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class QueryPicCommentRequest extends Message<QueryPicCommentRequest, QueryPicCommentRequest.Builder> {
    public static final String DEFAULT_ARTICLE_ID = "";

    /**
     * Every field is labelled REQUIRED, but the null check happens only in Builder.build(), not in
     * the constructors.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;

    /**
     * A UINT32 value lands in a signed Integer, so a wire value above 2147483647 reads back
     * negative; for example, 3000000000 becomes -1294967296.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer index;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer limit;

    /**
     * UINT64 maps onto a signed Long in the same way, so wire values at or above 2^63 come back
     * negative.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_uid;

    public static final ProtoAdapter<QueryPicCommentRequest> ADAPTER = new ProtoAdapter_QueryPicCommentRequest();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_ARTICLE_TYPE = 0;

    public static final Integer DEFAULT_INDEX = 0;

    public static final Integer DEFAULT_LIMIT = 0;

    public static final Long DEFAULT_FROM_UID = 0L;

    public QueryPicCommentRequest(String article_id, Integer article_type, Integer index,
                                  Integer limit, Long from_uid) {
        this(article_id, article_type, index, limit, from_uid, ByteString.EMPTY);
    }

    public QueryPicCommentRequest(String article_id, Integer article_type, Integer index,
                                  Integer limit, Long from_uid, ByteString unknownFields) {
        // The superclass stores the adapter and the unknown-field bytes, which equals, hashCode,
        // encode and newBuilder later read back through unknownFields().
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.article_type = article_type;
        this.index = index;
        this.limit = limit;
        this.from_uid = from_uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = article_id;
        builder.article_type = article_type;
        builder.index = index;
        builder.limit = limit;
        builder.from_uid = from_uid;
        // Carrying the unknown fields into the builder lets a modified copy re-encode tags that
        // this class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof QueryPicCommentRequest)) return false;
        QueryPicCommentRequest o = (QueryPicCommentRequest) other;
        // Fields are compared with plain equals, which relies on every field being non-null as
        // build() ensures. Unknown fields count too, so two requests with equal fields but
        // different extra bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && article_id.equals(o.article_id)
                && article_type.equals(o.article_type)
                && index.equals(o.index)
                && limit.equals(o.limit)
                && from_uid.equals(o.from_uid);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 is therefore recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + article_id.hashCode();
            result = result * 37 + article_type.hashCode();
            result = result * 37 + index.hashCode();
            result = result * 37 + limit.hashCode();
            result = result * 37 + from_uid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the final replace swaps the first two characters for the
        // class name, so the text reads QueryPicCommentRequest{article_id=a, article_type=1, ...}.
        builder.append(", article_id=").append(article_id);
        builder.append(", article_type=").append(article_type);
        builder.append(", index=").append(index);
        builder.append(", limit=").append(limit);
        builder.append(", from_uid=").append(from_uid);
        return builder.replace(0, 2, "QueryPicCommentRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return QueryPicCommentRequest.ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<QueryPicCommentRequest, Builder> {
        public String article_id;

        public Integer article_type;

        public Integer index;

        public Integer limit;

        public Long from_uid;

        public Builder setArticleId(String article_id){
            this.article_id = article_id;
            return this;
        }

        public Builder setArticleType(Integer article_type){
            this.article_type = article_type;
            return this;
        }

        public Builder setIndex(Integer index){
            this.index = index;
            return this;
        }

        public Builder setLimit(Integer limit){
            this.limit = limit;
            return this;
        }

        public Builder setFromUid(Long from_uid){
            this.from_uid = from_uid;
            return this;
        }

        @Override
        public QueryPicCommentRequest build() {
            if (article_id == null
                    || article_type == null
                    || index == null
                    || limit == null
                    || from_uid == null) {
                // Internal.missingRequiredFields builds an exception that names each absent field,
                // and it is thrown here. Because decode ends in this same call, an incoming
                // message without all five tags fails in the same way.
                throw Internal.missingRequiredFields(article_id, "article_id", article_type, "article_type", index, "index",
                        limit, "limit", from_uid, "from_uid");
            }
            return new QueryPicCommentRequest(article_id, article_type, index, limit, from_uid,
                    super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_QueryPicCommentRequest extends ProtoAdapter<QueryPicCommentRequest> {
        public ProtoAdapter_QueryPicCommentRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryPicCommentRequest.class);
        }

        @Override
        public int encodedSize(QueryPicCommentRequest value) {
            // This must stay in step with encode: one tagged entry per field plus the raw unknown
            // bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.article_type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.index)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.limit)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.from_uid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QueryPicCommentRequest value) throws IOException {
            // Fields are written in tag order 1 to 5, and the preserved unknown bytes are then
            // appended unchanged.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.article_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.index);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.from_uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public QueryPicCommentRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears twice, the setter
            // overwrites the earlier value, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setArticleId(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.setArticleType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setIndex(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.setLimit(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.setFromUid(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read according to its own wire encoding and kept
                        // on the builder, so re-encoding still emits it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // The token from beginMessage must be passed back here to close the same message
            // scope.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public QueryPicCommentRequest redact(QueryPicCommentRequest value) {
            // No field here is marked for redaction, so redacting only strips the unknown fields.
            // The rebuilt copy passes build() whenever the source has all five fields set.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
