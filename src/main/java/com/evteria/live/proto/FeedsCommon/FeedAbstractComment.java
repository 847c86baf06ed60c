/*
 * Models a page of comments as an immutable protobuf message holding a repeated list of
 * CommentInfo entries (tag 1), a uint32 count (tag 2) and a bool flag (tag 3), plus any unknown
 * fields read off the wire. Messages are made either through the Builder or by decoding bytes with
 * the nested adapter, whose readMessage fills a Builder and then calls build. The same adapter
 * drives toByteArray, parseFrom and redaction through its computeSize, writeMessage and
 * redactMessage methods. Getters turn absent optional fields into the DEFAULT_ constants, while
 * the has methods let callers tell an absent field from one set to its default.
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

public final class FeedAbstractComment extends Message<FeedAbstractComment, FeedAbstractComment.Builder> {
    /**
     * The single codec for this type; the constructor hands it to the superclass, so every
     * instance encodes and decodes through it.
     */
    public static final ProtoAdapter<FeedAbstractComment> ADAPTER = new FeedAbstractCommentAdapter();
    /**
     * Returned by the getters when a field is absent; never stored in the fields themselves.
     */
    public static final Integer DEFAULT_COMMENTNUMBERS = 0;
    public static final Boolean DEFAULT_HASMORE = false;
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers identify fields on the wire, so changing one makes already-encoded bytes decode
     * into the wrong field.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.FeedsCommon.CommentInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommentInfo> comment;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer commentNumbers;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasMore;

    public FeedAbstractComment(List<CommentInfo> comment, Integer commentNumbers, Boolean hasMore) {
        this(comment, commentNumbers, hasMore, ByteString.EMPTY);
    }

    public FeedAbstractComment(List<CommentInfo> comment, Integer commentNumbers, Boolean hasMore, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list is held as an immutable copy, so later changes to the caller's list or to a
        // Builder's list do not reach this message.
        this.comment = Internal.immutableCopyOf("comment", comment);
        this.commentNumbers = commentNumbers;
        this.hasMore = hasMore;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy, so edits made through it leave this message's list
        // untouched.
        builder.comment = Internal.copyOf("comment", this.comment);
        builder.commentNumbers = this.commentNumbers;
        builder.hasMore = this.hasMore;
        // Unknown fields carry over so that newBuilder().build() keeps bytes this schema does not
        // know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedAbstractComment)) {
            return false;
        }
        FeedAbstractComment o = (FeedAbstractComment) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different extra bytes are unequal; list equality is element by element in order.
        return unknownFields().equals(o.unknownFields()) && this.comment.equals(o.comment) && Internal.equals(this.commentNumbers, o.commentNumbers) && Internal.equals(this.hasMore, o.hasMore);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed; a message whose hash really is 0 recomputes
        // it on every call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = unknownFields().hashCode() * 37;
            int result2 = this.comment.hashCode();
            // Each field is folded in with a factor of 37, e.g. with commentNumbers 5 and hasMore
            // true the last steps are (x + 5) * 37 + 1231, since Boolean.TRUE hashes to 1231;
            // absent fields add 0.
            int hashCode2 = ((((hashCode + result2) * 37) + (this.commentNumbers != null ? this.commentNumbers.hashCode() : 0)) * 37) + (this.hasMore != null ? this.hasMore.hashCode() : 0);
            this.hashCode = hashCode2;
            return hashCode2;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.comment.isEmpty()) {
            builder.append(", comment=");
            builder.append(this.comment);
        }
        if (this.commentNumbers != null) {
            builder.append(", commentNumbers=");
            builder.append(this.commentNumbers);
        }
        if (this.hasMore != null) {
            builder.append(", hasMore=");
            builder.append(this.hasMore);
        }
        // Each appended field starts with ", ", so replacing the first two characters removes the
        // leading separator; with nothing appended the builder is empty and the result is just
        // "FeedAbstractComment{}".
        return builder.replace(0, 2, "FeedAbstractComment{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FeedAbstractComment parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Getters return the default constant for an absent field, so getCommentNumbers gives 0 both
     * when the count is 0 and when it was never set; use hasCommentNumbers to tell these apart.
     */
    public List<CommentInfo> getCommentList() {
        if (this.comment == null) {
            return new ArrayList();
        }
        return this.comment;
    }

    public Integer getCommentNumbers() {
        if (this.commentNumbers == null) {
            return DEFAULT_COMMENTNUMBERS;
        }
        return this.commentNumbers;
    }

    public Boolean getHasMore() {
        if (this.hasMore == null) {
            return DEFAULT_HASMORE;
        }
        return this.hasMore;
    }

    public boolean hasCommentList() {
        return this.comment != null;
    }

    public boolean hasCommentNumbers() {
        return this.commentNumbers != null;
    }

    public boolean hasHasMore() {
        return this.hasMore != null;
    }

    /** Reads and writes FeedAbstractComment in the protobuf wire format. */
    private static final class FeedAbstractCommentAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeMessage(writer, (FeedAbstractComment) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((FeedAbstractComment) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((FeedAbstractComment) value);
        }

        public FeedAbstractCommentAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedAbstractComment.class);
        }

        /**
         * Must cover the same fields as writeMessage so that the length written ahead of an
         * enclosing message matches the bytes that actually follow.
         */
        public int computeSize(FeedAbstractComment value) {
            return CommentInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.comment)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.commentNumbers)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.hasMore) + value.unknownFields().size();
        }

        /**
         * Known fields are written in tag order, with the raw unknown-field bytes appended last.
         */
        public void writeMessage(ProtoWriter writer, FeedAbstractComment value) throws IOException {
            CommentInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.comment);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.commentNumbers);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.hasMore);
            writer.writeBytes(value.unknownFields());
        }

        public FeedAbstractComment readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be passed to endMessage, which closes this message's
            // bounds in the reader.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        {
                            // Each occurrence of tag 1 decodes one element and appends it, so the
                            // list keeps the order seen on the wire.
                            builder.comment.add(CommentInfo.ADAPTER.decode(reader));
                            continue;
                        }
                    case 2:
                        {
                            // A repeated scalar tag overwrites the earlier value, so the last
                            // occurrence wins; uint32 values from 2^31 up show as negative
                            // Integers.
                            builder.setCommentNumbers(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        }
                    case 3:
                        {
                            builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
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

        public FeedAbstractComment redactMessage(FeedAbstractComment value) {
            Builder builder = value.newBuilder();
            // Each comment is redacted through its own adapter and unknown fields are dropped,
            // while the count and flag are kept as they are.
            Internal.redactElements(builder.comment, CommentInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FeedAbstractComment, Builder> {
        public Integer commentNumbers;
        public Boolean hasMore;
        /**
         * Starts as an empty mutable list so readMessage and addAllComment can append to it
         * directly.
         */
        public List<CommentInfo> comment = Internal.newMutableList();

        public Builder addAllComment(List<CommentInfo> comment) {
            // The whole list is checked before addAll, so a null element is caught before any
            // element is added.
            Internal.checkElementsNotNull(comment);
            this.comment.addAll(comment);
            return this;
        }

        public Builder setCommentNumbers(Integer commentNumbers) {
            this.commentNumbers = commentNumbers;
            return this;
        }

        public Builder setHasMore(Boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        @Override
        public FeedAbstractComment build() {
            // The constructor copies the builder's list, so reusing the builder afterwards does
            // not change the built message.
            return new FeedAbstractComment(this.comment, this.commentNumbers, this.hasMore, buildUnknownFields());
        }
    }
}
