/*
 * Defines an immutable Wire protobuf message with three fields: a UINT32 error code and two UINT64
 * values for a comment id and a creation time. parseFrom turns bytes into an instance through the
 * private adapter, whose decode fills a Builder tag by tag; encode and encodedSize walk the same
 * tags in order and append any preserved unknown fields. Unlike the request message, this
 * Builder's build() checks no fields, so input without err_code still decodes, with that field
 * left null. The get methods substitute the DEFAULT_ constants for absent fields, while the has
 * methods tell an absent field apart from an explicit zero.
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
 * 创建一条feed评论返回
 */
public final class CreateFeedCommnetResponse extends Message<CreateFeedCommnetResponse, CreateFeedCommnetResponse.Builder> {

    /**
     * Shared codec for this type, passed to the superclass by every constructor and used by
     * parseFrom.
     */
    public static final ProtoAdapter<CreateFeedCommnetResponse> ADAPTER = new ResponseAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Fallback values that the get methods return when a field is absent.
     */
    public static final Integer DEFAULT_ERR_CODE = 0;

    public static final Long DEFAULT_COMMNET_ID = 0L;

    public static final Long DEFAULT_CREATE_TIME = 0L;

    /**
     * 错误码
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    /**
     * 评论id
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long commnet_id;

    /**
     * 创建时间
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long create_time;

    public CreateFeedCommnetResponse(Integer err_code, Long commnet_id, Long create_time) {
        this(err_code, commnet_id, create_time, ByteString.EMPTY);
    }

    /**
     * UINT64 values are held in a signed Long, so an id or time above Long.MAX_VALUE reads as
     * negative; unknown fields go to the superclass for equality, hashing and re-encoding.
     */
    public CreateFeedCommnetResponse(Integer err_code, Long commnet_id, Long create_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.commnet_id = commnet_id;
        this.create_time = create_time;
    }

    /**
     * Mutable copy that includes the unknown fields, so a modified message can be built without
     * touching this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = err_code;
        builder.commnet_id = commnet_id;
        builder.create_time = create_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateFeedCommnetResponse)) return false;
        CreateFeedCommnetResponse o = (CreateFeedCommnetResponse) other;
        // Every field is compared through null-tolerant comparison.
        // Unknown fields also affect equality.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_code, o.err_code)
                && Internal.equals(commnet_id, o.commnet_id)
                && Internal.equals(create_time, o.create_time);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // each field is folded in by multiplying by 37, and a null field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
            result = result * 37 + (commnet_id != null ? commnet_id.hashCode() : 0);
            result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // err_code is appended unconditionally, so an absent one prints as err_code=null. Example:
        // err_code=0 and commnet_id=42 give CreateFeedCommnetResponse{err_code=0, commnet_id=42}.
        StringBuilder builder = new StringBuilder();
        builder.append(", err_code=").append(err_code);
        if (commnet_id != null) builder.append(", commnet_id=").append(commnet_id);
        if (create_time != null) builder.append(", create_time=").append(create_time);
        return builder.replace(0, 2, "CreateFeedCommnetResponse{").append('}').toString();
    }

    /**
     * Decodes a complete byte array and raises IOException on malformed input; input lacking
     * err_code still succeeds, because build() checks nothing.
     */
    public static final CreateFeedCommnetResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Example: bytes holding only tag 2 give getErrCode() 0 and hasErrCode() false, while an
     * explicit err_code of 0 gives 0 and true.
     */
    public Integer getErrCode() {
        if (err_code == null) return DEFAULT_ERR_CODE;
        return err_code;
    }

    public Long getCommnetId() {
        if (commnet_id == null) return DEFAULT_COMMNET_ID;
        return commnet_id;
    }

    public Long getCreateTime() {
        if (create_time == null) return DEFAULT_CREATE_TIME;
        return create_time;
    }

    /**
     * These presence tests are the only way to tell an absent field from one set to its default
     * value.
     */
    public boolean hasErrCode() {
        return err_code != null;
    }

    public boolean hasCommnetId() {
        return commnet_id != null;
    }

    public boolean hasCreateTime() {
        return create_time != null;
    }

    public static final class Builder extends Message.Builder<CreateFeedCommnetResponse, Builder> {
        public Integer err_code;

        public Long commnet_id;

        public Long create_time;

        public Builder() {
        }

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setCommnetId(Long commnet_id) {
            this.commnet_id = commnet_id;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        /**
         * Any mix of null fields builds without error; unknown fields collected during decode are
         * carried over.
         */
        @Override
        public CreateFeedCommnetResponse build() {
            return new CreateFeedCommnetResponse(err_code, commnet_id, create_time, super.buildUnknownFields());
        }
    }

    private static final class ResponseAdapter extends ProtoAdapter<CreateFeedCommnetResponse> {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateFeedCommnetResponse.class);
        }

        @Override
        public int encodedSize(CreateFeedCommnetResponse value) {
            // A set zero is still counted: err_code=0 costs 2 bytes (a tag byte, then varint 0),
            // while null fields add nothing. This total must equal what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.commnet_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.create_time)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateFeedCommnetResponse value) throws IOException {
            // Fields are written in ascending tag order, matching encodedSize, and the unknown
            // fields are appended raw after them.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.commnet_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.create_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateFeedCommnetResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Reading stops when nextTag returns -1; a repeated tag keeps its last value, since
            // the setters overwrite.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCommnetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as unknown fields under their wire type, so a
                        // later encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CreateFeedCommnetResponse redact(CreateFeedCommnetResponse value) {
            // Keeps all three known fields and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

    }
}
