/*
 * Holds an immutable reply to a comment query: an error code, a page of Comment messages, paging
 * hints and an optional parent comment. parseFrom decodes it from bytes through the shared
 * ADAPTER. The adapter walks each tag into a Builder, appends every tag-3 record to the comments
 * list and hands nested Comment parsing to Comment.ADAPTER. Builder.build() then wraps the result
 * without checking any field. The has* methods report whether a field is present, while the get*
 * methods substitute the DEFAULT_* constants or empty values so callers need not test for null.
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
import java.util.ArrayList;
import java.util.List;

public final class QueryCommentResponse extends Message<QueryCommentResponse, QueryCommentResponse.Builder> {
    public static final ProtoAdapter<QueryCommentResponse> ADAPTER = new QueryCommentResponseAdapter();
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    public static final Long DEFAULT_LAST_INDEX = Long.valueOf(0);
    public static final Boolean DEFAULT_HAS_MORE = Boolean.valueOf(false);
    public static final Integer DEFAULT_TOTAL = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Keeps the order in which tag-3 records arrived. The constructor stores an immutable copy, so
     * later changes to the list passed in do not reach the message.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Comment> comments;
    /**
     * May still be null after decoding, since build() enforces nothing. getErrCode maps null to 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_more;
    /**
     * UINT64 is held in a signed Long, so wire values above Long.MAX_VALUE read back negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_index;
    @WireField(tag = 6, adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER")
    public final Comment parentComment;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total;

    /**
     * Starts with no unknown fields. The comments list passed here is copied, not kept.
     */
    public QueryCommentResponse(Integer err_code, Long last_index, List<Comment> comments, Boolean has_more, Integer total, Comment parentComment) {
        this(err_code, last_index, comments, has_more, total, parentComment, ByteString.EMPTY);
    }

    public QueryCommentResponse(Integer err_code, Long last_index, List<Comment> comments, Boolean has_more, Integer total, Comment parentComment, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.last_index = last_index;
        this.comments = Internal.immutableCopyOf("comments", comments);
        this.has_more = has_more;
        this.total = total;
        this.parentComment = parentComment;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.last_index = this.last_index;
        // Gives the builder its own mutable copy, so adding to builder.comments leaves this
        // message's immutable list unchanged.
        builder.comments = Internal.copyOf("comments", this.comments);
        builder.has_more = this.has_more;
        builder.total = this.total;
        builder.parentComment = this.parentComment;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryCommentResponse)) {
            return false;
        }
        QueryCommentResponse o = (QueryCommentResponse) other;
        // Every scalar and parentComment go through Internal.equals, so null matches null.
        // comments is compared with a direct equals, including element order.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code) && Internal.equals(this.last_index, o.last_index) && this.comments.equals(o.comments) && Internal.equals(this.has_more, o.has_more) && Internal.equals(this.total, o.total) && Internal.equals(this.parentComment, o.parentComment);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int hashCode2;
        int i = 0;
        // Same 37-multiplier chain as the request. Starting from unknown-field hash U and err_code
        // hash e, this gives (U*37+e)*37. last_index, comments, has_more, total and parentComment
        // are then folded in the same way, with a null contributing 0. The hashCode variables are
        // reused as running totals rather than per-field values.
        int hashCode3 = ((unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37;
        if (this.last_index != null) {
            hashCode = this.last_index.hashCode();
        } else {
            hashCode = 0;
        }
        // comments is hashed by its list hash, so two responses holding the same comments in a
        // different order usually hash differently.
        hashCode = (((hashCode3 + hashCode) * 37) + this.comments.hashCode()) * 37;
        if (this.has_more != null) {
            hashCode2 = this.has_more.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.total != null) {
            hashCode = this.total.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.parentComment != null) {
            i = this.parentComment.hashCode();
        }
        result = hashCode2 + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // err_code is always appended, printing "null" when absent. That keeps the buffer
        // non-empty for the replace below.
        builder.append(", err_code=").append(this.err_code);
        if (this.last_index != null) {
            builder.append(", last_index=").append(this.last_index);
        }
        if (!this.comments.isEmpty()) {
            builder.append(", comments=").append(this.comments);
        }
        if (this.has_more != null) {
            builder.append(", has_more=").append(this.has_more);
        }
        if (this.total != null) {
            builder.append(", total=").append(this.total);
        }
        if (this.parentComment != null) {
            builder.append(", parentComment=").append(this.parentComment);
        }
        return builder.replace(0, 2, "QueryCommentResponse{").append('}').toString();
    }

    /**
     * Decodes one whole response from the byte array and throws IOException on malformed input.
     */
    public static final QueryCommentResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasLastIndex() {
        return this.last_index != null;
    }

    /**
     * Checks only the list reference, not its size. An empty page still returns true here, so use
     * getCommentsList().isEmpty() to test for results.
     */
    public boolean hasCommentsList() {
        return this.comments != null;
    }

    public boolean hasHasMore() {
        return this.has_more != null;
    }

    public boolean hasTotal() {
        return this.total != null;
    }

    public boolean hasParentComment() {
        return this.parentComment != null;
    }

    public Integer getErrCode() {
        return this.err_code == null ? DEFAULT_ERR_CODE : this.err_code;
    }

    public Long getLastIndex() {
        return this.last_index == null ? DEFAULT_LAST_INDEX : this.last_index;
    }

    public List<Comment> getCommentsList() {
        // When the reference is null, a fresh empty ArrayList is returned on each call, so adding
        // to it changes nothing in the message.
        return this.comments == null ? new ArrayList() : this.comments;
    }

    public Boolean getHasMore() {
        return this.has_more == null ? DEFAULT_HAS_MORE : this.has_more;
    }

    public Integer getTotal() {
        return this.total == null ? DEFAULT_TOTAL : this.total;
    }

    public Comment getParentComment() {
        // Builds a new empty Comment on every call when none is present. Use hasParentComment to
        // tell absence from an empty comment.
        return this.parentComment == null ? new Comment.Builder().build() : this.parentComment;
    }

    private static final class QueryCommentResponseAdapter extends ProtoAdapter<QueryCommentResponse> {
        public QueryCommentResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryCommentResponse.class);
        }

        @Override
        public int encodedSize(QueryCommentResponse response) {
            // Must agree with encode. The repeated adapter sums a tagged length-delimited record
            // for each comment, and null scalars or a null parentComment add 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.err_code)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, response.last_index)
                    + Comment.ADAPTER.asRepeated().encodedSizeWithTag(3, response.comments)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, response.has_more)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, response.total)
                    + Comment.ADAPTER.encodedSizeWithTag(6, response.parentComment)
                    + response.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QueryCommentResponse response) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.err_code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, response.last_index);
            // Each comment is written as its own tag-3 record, so the decoder meets them one at a
            // time in list order.
            Comment.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.comments);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, response.has_more);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, response.total);
            Comment.ADAPTER.encodeWithTag(writer, 6, response.parentComment);
            writer.writeBytes(response.unknownFields());
        }

        @Override
        public QueryCommentResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setLastIndex(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Appends straight to the builder's list, which starts non-null. N tag-3
                        // records become N comments in arrival order.
                        builder.comments.add(Comment.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setTotal(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        // Replaces any earlier value, so if tag 6 appears twice only the last
                        // parent comment is kept.
                        builder.setParentComment(Comment.ADAPTER.decode(reader));
                        break;
                    default:
                        // Keep fields this message version does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public QueryCommentResponse redact(QueryCommentResponse response) {
            Builder builder = response.newBuilder();
            // Redacts every element of the copied list and the parent comment through
            // Comment.ADAPTER, so any redaction rules inside Comment also apply here.
            Internal.redactElements(builder.comments, Comment.ADAPTER);
            if (builder.parentComment != null) {
                builder.parentComment = Comment.ADAPTER.redact(builder.parentComment);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<QueryCommentResponse, Builder> {
        public Integer err_code;
        public Boolean has_more;
        public Long last_index;
        public Comment parentComment;
        public Integer total;
        /**
         * Created up front so decode and addAllComments can append without a null check.
         */
        public List<Comment> comments = Internal.newMutableList();

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setLastIndex(Long last_index) {
            this.last_index = last_index;
            return this;
        }

        public Builder addAllComments(List<Comment> comments) {
            // Rejects null elements before storing anything. The elements are appended, and
            // build() then takes an immutable copy of the list.
            Internal.checkElementsNotNull(comments);
            this.comments.addAll(comments);
            return this;
        }

        public Builder setHasMore(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder setTotal(Integer total) {
            this.total = total;
            return this;
        }

        public Builder setParentComment(Comment parentComment) {
            this.parentComment = parentComment;
            return this;
        }

        @Override
        public QueryCommentResponse build() {
            // Performs no required-field check. Any field may be null except comments, which
            // arrives as the builder's list and is copied by the constructor.
            return new QueryCommentResponse(this.err_code, this.last_index, this.comments, this.has_more, this.total, this.parentComment, buildUnknownFields());
        }
    }
}
