/*
 * Holds an immutable request for a page of comments and converts it to and from the protobuf wire
 * format through the Wire library. Callers fill a Builder, and its build() refuses to produce a
 * request unless article_id, article_type, index and limit are all set. Serialization goes through
 * the shared ADAPTER, which writes fields in tag order 1 to 9 and then any preserved unknown
 * bytes. Decoding feeds each tag into a fresh Builder, so decoded bytes pass the same
 * required-field check. equals, hashCode and toString treat the four required fields as present
 * and the other five as possibly null.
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

public final class QueryCommentRequest extends Message<QueryCommentRequest, QueryCommentRequest.Builder> {
    /**
     * Single codec shared by every instance. The constructor passes it to the superclass, and
     * toByteArray and decoding both go through it.
     */
    public static final ProtoAdapter<QueryCommentRequest> ADAPTER = new QueryCommentRequestAdapter();
    public static final String DEFAULT_ARTICLE_ID = "";
    public static final String DEFAULT_CHAPTER_ID = "";
    public static final String DEFAULT_PARENT_COMMENT_ID = "";
    public static final Integer DEFAULT_ARTICLE_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_INDEX = Integer.valueOf(0);
    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
    public static final Integer DEFAULT_ORDER_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_QUERY_TYPE = Integer.valueOf(0);
    public static final Boolean DEFAULT_NEED_SUB_COMMENTS = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers, not declaration order, define the wire layout, and changing one breaks
     * compatibility with bytes already encoded. UINT32 values land in a signed Integer, so a wire
     * value above 2147483647 reads back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer index;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer limit;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean need_sub_comments;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer order_type;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String parent_comment_id;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer query_type;

    /**
     * Positional parameters follow tag order 1 to 7 and then 8 and 9. The three String parameters
     * can be swapped without a compile error, so callers should prefer the Builder. This overload
     * starts with no unknown fields.
     */
    public QueryCommentRequest(String article_id, Integer article_type, Integer index, Integer limit, String parent_comment_id, Integer order_type, Integer query_type, String chapter_id, Boolean need_sub_comments) {
        this(article_id, article_type, index, limit, parent_comment_id, order_type, query_type, chapter_id, need_sub_comments, ByteString.EMPTY);
    }

    public QueryCommentRequest(String article_id, Integer article_type, Integer index, Integer limit, String parent_comment_id, Integer order_type, Integer query_type, String chapter_id, Boolean need_sub_comments, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.article_type = article_type;
        this.index = index;
        this.limit = limit;
        this.parent_comment_id = parent_comment_id;
        this.order_type = order_type;
        this.query_type = query_type;
        this.chapter_id = chapter_id;
        this.need_sub_comments = need_sub_comments;
    }

    /**
     * Copies every field plus the unknown bytes, so building the copy unchanged re-encodes to the
     * same output. redact relies on this before it strips the unknown bytes.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = this.article_id;
        builder.article_type = this.article_type;
        builder.index = this.index;
        builder.limit = this.limit;
        builder.parent_comment_id = this.parent_comment_id;
        builder.order_type = this.order_type;
        builder.query_type = this.query_type;
        builder.chapter_id = this.chapter_id;
        builder.need_sub_comments = this.need_sub_comments;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryCommentRequest)) {
            return false;
        }
        QueryCommentRequest o = (QueryCommentRequest) other;
        // The four required fields are compared with a direct equals call, which assumes they are
        // non-null, as build() guarantees. The optional fields go through Internal.equals, so two
        // nulls compare equal.
        return unknownFields().equals(o.unknownFields()) && this.article_id.equals(o.article_id) && this.article_type.equals(o.article_type) && this.index.equals(o.index) && this.limit.equals(o.limit) && Internal.equals(this.parent_comment_id, o.parent_comment_id) && Internal.equals(this.order_type, o.order_type) && Internal.equals(this.query_type, o.query_type) && Internal.equals(this.chapter_id, o.chapter_id) && Internal.equals(this.need_sub_comments, o.need_sub_comments);
    }

    public int hashCode() {
        // Result is cached in the inherited hashCode field, and 0 means not computed yet. A
        // message whose real hash is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int hashCode2;
        int hashCode3;
        int hashCode4;
        int hashCode5;
        // Standard multiply-by-37 chain starting from the unknown-field hash U. With required
        // hashes a, b, c, d this step yields ((((U*37+a)*37+b)*37+c)*37+d)*37, and each later
        // optional field adds its hash, or 0 when null, before the next multiply. Overflow wraps
        // silently, which is harmless for a hash.
        int hashCode6 = ((((((((unknownFields().hashCode() * 37) + this.article_id.hashCode()) * 37) + this.article_type.hashCode()) * 37) + this.index.hashCode()) * 37) + this.limit.hashCode()) * 37;
        if (this.parent_comment_id != null) {
            hashCode = this.parent_comment_id.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode6 + hashCode) * 37;
        if (this.order_type != null) {
            hashCode2 = this.order_type.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.query_type != null) {
            hashCode3 = this.query_type.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode3 = (hashCode2 + hashCode3) * 37;
        if (this.chapter_id != null) {
            hashCode4 = this.chapter_id.hashCode();
        } else {
            hashCode4 = 0;
        }
        hashCode4 = (hashCode3 + hashCode4) * 37;
        if (this.need_sub_comments != null) {
            hashCode5 = this.need_sub_comments.hashCode();
        } else {
            hashCode5 = 0;
        }
        result = hashCode4 + hashCode5;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", article_id=").append(this.article_id);
        builder.append(", article_type=").append(this.article_type);
        builder.append(", index=").append(this.index);
        builder.append(", limit=").append(this.limit);
        if (this.parent_comment_id != null) {
            builder.append(", parent_comment_id=").append(this.parent_comment_id);
        }
        if (this.order_type != null) {
            builder.append(", order_type=").append(this.order_type);
        }
        if (this.query_type != null) {
            builder.append(", query_type=").append(this.query_type);
        }
        if (this.chapter_id != null) {
            builder.append(", chapter_id=").append(this.chapter_id);
        }
        if (this.need_sub_comments != null) {
            builder.append(", need_sub_comments=").append(this.need_sub_comments);
        }
        // Every entry was written with a leading ", ". Replacing the first two characters turns ",
        // article_id=x, limit=5" into "QueryCommentRequest{article_id=x, limit=5}". article_id is
        // always appended, so the buffer is never shorter than two characters.
        return builder.replace(0, 2, "QueryCommentRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class QueryCommentRequestAdapter extends ProtoAdapter<QueryCommentRequest> {
        public QueryCommentRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryCommentRequest.class);
        }

        @Override
        public int encodedSize(QueryCommentRequest request) {
            // Must agree byte for byte with encode, because Wire uses this size as the length
            // prefix when the message is nested. Null optional fields add 0 bytes, and so does
            // empty unknownFields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, request.article_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, request.article_type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, request.index)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, request.limit)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, request.parent_comment_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, request.order_type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, request.query_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, request.chapter_id)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, request.need_sub_comments)
                    + request.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QueryCommentRequest request) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, request.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, request.article_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, request.index);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, request.limit);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, request.parent_comment_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, request.order_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, request.query_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, request.chapter_id);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, request.need_sub_comments);
            // Unknown fields captured during decode are written back after the known ones, so a
            // decode followed by an encode keeps data from newer senders.
            writer.writeBytes(request.unknownFields());
        }

        @Override
        public QueryCommentRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once the loop ends, so the
            // reader can return to the enclosing message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats in the input, each setter overwrites the last value, so
                        // the last occurrence wins.
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setArticleType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setIndex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setParentCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setOrderType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setQueryType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setNeedSubComments(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Keep fields this message version does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws when any of tags 1 to 4 never appeared in the input, so an incomplete message
            // fails here rather than producing a half-filled request.
            return builder.build();
        }

        @Override
        public QueryCommentRequest redact(QueryCommentRequest request) {
            // No field of this message is marked redacted, so redaction only drops the unknown
            // bytes and keeps every known value.
            Builder builder = request.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<QueryCommentRequest, Builder> {
        public String article_id;
        public Integer article_type;
        public String chapter_id;
        public Integer index;
        public Integer limit;
        public Boolean need_sub_comments;
        public Integer order_type;
        public String parent_comment_id;
        public Integer query_type;

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        public Builder setArticleType(Integer article_type) {
            this.article_type = article_type;
            return this;
        }

        public Builder setIndex(Integer index) {
            this.index = index;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setParentCommentId(String parent_comment_id) {
            this.parent_comment_id = parent_comment_id;
            return this;
        }

        public Builder setOrderType(Integer order_type) {
            this.order_type = order_type;
            return this;
        }

        public Builder setQueryType(Integer query_type) {
            this.query_type = query_type;
            return this;
        }

        public Builder setChapterId(String chapter_id) {
            this.chapter_id = chapter_id;
            return this;
        }

        public Builder setNeedSubComments(Boolean need_sub_comments) {
            this.need_sub_comments = need_sub_comments;
            return this;
        }

        @Override
        public QueryCommentRequest build() {
            // Checks all four required fields at once, and the thrown exception names only those
            // still null. For example, with only article_id and limit set, the error lists
            // article_type and index. Optional fields may stay null.
            if (this.article_id == null || this.article_type == null || this.index == null || this.limit == null) {
                throw Internal.missingRequiredFields(this.article_id, "article_id", this.article_type, "article_type", this.index, "index", this.limit, "limit");
            }
            return new QueryCommentRequest(this.article_id, this.article_type, this.index, this.limit, this.parent_comment_id, this.order_type, this.query_type, this.chapter_id, this.need_sub_comments, buildUnknownFields());
        }
    }
}
