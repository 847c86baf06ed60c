/*
 * Defines the Wire protobuf reply to the particular-comments query: a status code, a repeated list
 * of CommentInfo entries, optional up and down totals and an optional error message. readFrom
 * builds a decoded reply by appending each tag-2 element to the Builder's mutable list and handing
 * the result to build(). The constructor then freezes that list as an immutable copy, and
 * newBuilder copies it back into a mutable one. parseFrom is the byte-array entry point. The get
 * methods substitute the DEFAULT_ constants for fields that were never set, and the has methods
 * report whether a field was set.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.FeedsCommon.CommentInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据commentid查留言
 */
public final class QueryParticularCommentsResponse extends Message<QueryParticularCommentsResponse, QueryParticularCommentsResponse.Builder> {
    public static final ProtoAdapter<QueryParticularCommentsResponse> ADAPTER = new ResponseAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks that the getters return when a field is null; they are never written to the wire.
     */
    public static final Integer DEFAULT_ERR_CODE = 0;

    public static final Integer DEFAULT_UP_TOTAL = 0;

    public static final Integer DEFAULT_DOWN_TOTAL = 0;

    public static final String DEFAULT_ERR_MSG = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;
    /**
     * Repeated message field: each element is written as its own tag-2 record, and an empty list
     * writes nothing.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.FeedsCommon.CommentInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommentInfo> comment_infos;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer up_total;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer down_total;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    public QueryParticularCommentsResponse(Integer err_code, List<CommentInfo> comment_infos, Integer up_total, Integer down_total, String err_msg) {
        // Passes ByteString.EMPTY, so a reply built this way carries no unknown fields.
        this(err_code, comment_infos, up_total, down_total, err_msg, ByteString.EMPTY);
    }

    public QueryParticularCommentsResponse(Integer err_code, List<CommentInfo> comment_infos, Integer up_total, Integer down_total, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        // immutableCopyOf detaches the message from the caller's list, so later edits to that
        // list, including a Builder's list, do not change this message.
        this.comment_infos = Internal.immutableCopyOf("comment_infos", comment_infos);
        this.up_total = up_total;
        this.down_total = down_total;
        this.err_msg = err_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = err_code;
        // copyOf gives the builder its own mutable list, so adding to it after newBuilder() leaves
        // this message's list unchanged.
        builder.comment_infos = Internal.copyOf("comment_infos", comment_infos);
        builder.up_total = up_total;
        builder.down_total = down_total;
        builder.err_msg = err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof QueryParticularCommentsResponse)) return false;
        QueryParticularCommentsResponse o = (QueryParticularCommentsResponse) other;
        // err_code may be null, which build() permits, so it and the optional fields go through
        // null-tolerant comparisons.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_code, o.err_code)
                && comment_infos.equals(o.comment_infos)
                && Internal.equals(up_total, o.up_total)
                && Internal.equals(down_total, o.down_total)
                && Internal.equals(err_msg, o.err_msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
            // List.hashCode combines element hashes in order, so replies with the same comments in
            // a different order hash differently and are not equal.
            result = result * 37 + comment_infos.hashCode();
            result = result * 37 + (up_total != null ? up_total.hashCode() : 0);
            result = result * 37 + (down_total != null ? down_total.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", err_code=");
        builder.append(err_code);
        // An empty comment list and unset optional fields are left out, but err_code is always
        // printed, null included; for example, err_code 0 and up_total 3 give
        // QueryParticularCommentsResponse{err_code=0, up_total=3}.
        if (!comment_infos.isEmpty()) {
            builder.append(", comment_infos=");
            builder.append(comment_infos);
        }
        if (up_total != null) {
            builder.append(", up_total=");
            builder.append(up_total);
        }
        if (down_total != null) {
            builder.append(", down_total=");
            builder.append(down_total);
        }
        if (err_msg != null) {
            builder.append(", err_msg=");
            builder.append(err_msg);
        }
        return builder.replace(0, 2, "QueryParticularCommentsResponse{").append('}').toString();
    }

    public static final QueryParticularCommentsResponse parseFrom(byte[] data) throws IOException {
        // Goes through readFrom, so unrecognised tags in data are kept in unknownFields() and a
        // missing err_code does not cause an error.
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        // Each scalar getter returns its DEFAULT_ constant when the field is unset, so
        // getErrCode() gives 0 both for an explicit 0 and for an absent code; use hasErrCode() to
        // tell the two apart.
        if (err_code == null) return DEFAULT_ERR_CODE;
        return err_code;
    }

    /**
     * When set, this returns the message's own immutable list, so callers must copy it before
     * adding elements.
     */
    public List<CommentInfo> getCommentInfosList() {
        if (comment_infos == null) return new ArrayList<>();
        return comment_infos;
    }

    public Integer getUpTotal() {
        if (up_total == null) return DEFAULT_UP_TOTAL;
        return up_total;
    }

    public Integer getDownTotal() {
        if (down_total == null) return DEFAULT_DOWN_TOTAL;
        return down_total;
    }

    public String getErrMsg() {
        if (err_msg == null) return DEFAULT_ERR_MSG;
        return err_msg;
    }

    public boolean hasErrCode() {
        return err_code != null;
    }

    public boolean hasCommentInfosList() {
        return comment_infos != null;
    }

    public boolean hasUpTotal() {
        return up_total != null;
    }

    public boolean hasDownTotal() {
        return down_total != null;
    }

    public boolean hasErrMsg() {
        return err_msg != null;
    }

    public static final class Builder extends Message.Builder<QueryParticularCommentsResponse, Builder> {
        public Integer err_code;

        /**
         * Starts as an empty mutable list so that readFrom and addAllCommentInfos can append
         * without a null check.
         */
        public List<CommentInfo> comment_infos = Internal.newMutableList();

        public Integer up_total;

        public Integer down_total;

        public String err_msg;

        public Builder setErrCode(final Integer value) {
            this.err_code = value;
            return this;
        }

        /**
         * Appends the caller's elements to the current list, after rejecting null elements.
         */
        public Builder addAllCommentInfos(final List<CommentInfo> value) {
            Internal.checkElementsNotNull(value);
            this.comment_infos.addAll(value);
            return this;
        }

        public Builder setUpTotal(final Integer value) {
            this.up_total = value;
            return this;
        }

        public Builder setDownTotal(final Integer value) {
            this.down_total = value;
            return this;
        }

        public Builder setErrMsg(final String value) {
            this.err_msg = value;
            return this;
        }

        @Override
        public QueryParticularCommentsResponse build() {
            // Nothing is validated here, unlike the request builder, so every field, err_code
            // included, may be null in the built reply.
            return new QueryParticularCommentsResponse(err_code, comment_infos, up_total, down_total, err_msg, super.buildUnknownFields());
        }
    }

    /**
     * Raw-adapter shape: the Object overrides cast their argument and delegate to the typed
     * methods below.
     */
    private static final class ResponseAdapter extends ProtoAdapter {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryParticularCommentsResponse.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (QueryParticularCommentsResponse) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((QueryParticularCommentsResponse) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((QueryParticularCommentsResponse) value);
        }

        public int sizeOf(QueryParticularCommentsResponse value) {
            // asRepeated sizes each CommentInfo with its own tag and length prefix and sums the
            // results; null scalar fields count as 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
                    + CommentInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.comment_infos)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.up_total)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.down_total)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.err_msg)
                    + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, QueryParticularCommentsResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            // Elements are written in list order, so readFrom rebuilds the list in the same order.
            CommentInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.comment_infos);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.up_total);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.down_total);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.err_msg);
            writer.writeBytes(value.unknownFields());
        }

        public QueryParticularCommentsResponse readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record is one element, appended in arrival order; records for
                        // this tag need not be contiguous on the wire.
                        builder.comment_infos.add(CommentInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setUpTotal(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setDownTotal(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 5 are read with the raw adapter for their wire type
                        // and stored as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // build() never throws for missing fields, so any payload the reader can parse yields
            // a reply.
            return builder.build();
        }

        public QueryParticularCommentsResponse redactMessage(QueryParticularCommentsResponse value) {
            Builder builder = value.newBuilder();
            // redactElements replaces each CommentInfo with CommentInfo.ADAPTER's redacted form in
            // the builder's copied list only, so the original reply keeps its full list.
            Internal.redactElements(builder.comment_infos, CommentInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
