/*
 * Models a protobuf message holding an unsigned 32-bit error code, a string id and an unsigned
 * 64-bit time, with a Builder, a private adapter and accessors that tolerate absent fields.
 * parseFrom decodes through the adapter, which fills a Builder tag by tag and builds without
 * requiring any field to be present. The get methods fall back to zero defaults when a field is
 * absent, while the has methods report whether it was set. Callers can therefore tell a missing
 * error code from an explicit 0.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CreateCommentResponse extends Message<CreateCommentResponse, CreateCommentResponse.Builder> {
    /**
     * Shared codec instance; parseFrom and the Message base class both use it.
     */
    public static final ProtoAdapter<CreateCommentResponse> ADAPTER = new CreateCommentResponseAdapter();

    /**
     * These defaults are returned by the get methods when the matching field is null.
     */
    public static final Integer DEFAULT_ERR_CODE = 0;

    public static final String DEFAULT_COMMENT_ID = "";

    public static final Long DEFAULT_CREATE_TIME = 0L;

    private static final long serialVersionUID = 0L;

    /**
     * uint32 held in a signed Integer, so 4294967295 on the wire reads as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String comment_id;

    /**
     * uint64 held in a signed Long; a wire value above Long.MAX_VALUE reads back negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long create_time;

    /**
     * Neither constructor checks err_code, so equals and hashCode allow it to be null.
     */
    public CreateCommentResponse(Integer err_code, String comment_id, Long create_time) {
        this(err_code, comment_id, create_time, ByteString.EMPTY);
    }

    public CreateCommentResponse(Integer err_code, String comment_id, Long create_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.comment_id = comment_id;
        this.create_time = create_time;
    }

    /**
     * Copies all three fields and the unknown fields, so build() on the result gives an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.comment_id = this.comment_id;
        builder.create_time = this.create_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateCommentResponse)) return false;
        CreateCommentResponse o = (CreateCommentResponse) other;
        // err_code may be null when a decoded response lacks it, so it is compared null-safely.
        return (unknownFields().equals(o.unknownFields()))
                && (com.squareup.wire.internal.Internal.equals(this.err_code, o.err_code))
                && (com.squareup.wire.internal.Internal.equals(this.comment_id, o.comment_id))
                && (com.squareup.wire.internal.Internal.equals(this.create_time, o.create_time));
    }

    public int hashCode() {
        int result = this.hashCode;
        // The cached value 0 means not yet computed; a hash that works out to exactly 0 is
        // recomputed on each call.
        if (result == 0) {
            result = unknownFields().hashCode();
            // The same applies here: a null err_code contributes 0.
            result = result * 37 + (this.err_code != null ? this.err_code.hashCode() : 0);
            result = result * 37 + (this.comment_id != null ? this.comment_id.hashCode() : 0);
            result = result * 37 + (this.create_time != null ? this.create_time.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // err_code is printed even when null, as err_code=null. The leading ", " is later replaced
        // by the class name, for example CreateCommentResponse{err_code=0, comment_id=c1}.
        builder.append(", err_code=");
        builder.append(this.err_code);
        if (this.comment_id != null) {
            builder.append(", comment_id=");
            builder.append(this.comment_id);
        }
        if (this.create_time != null) {
            builder.append(", create_time=");
            builder.append(this.create_time);
        }
        return builder.replace(0, 2, "CreateCommentResponse{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; absent fields come back null and are best read
     * through the getters below.
     */
    public static final CreateCommentResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * After parseFrom on bytes without tag 1, this returns 0 and hasErrCode() returns false. If an
     * explicit 0 was on the wire, this still returns 0 but hasErrCode() returns true.
     */
    public Integer getErrCode() {
        if (this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return this.err_code;
    }

    public String getCommentId() {
        if (this.comment_id == null) {
            return DEFAULT_COMMENT_ID;
        }
        return this.comment_id;
    }

    public Long getCreateTime() {
        if (this.create_time == null) {
            return DEFAULT_CREATE_TIME;
        }
        return this.create_time;
    }

    /**
     * Reports whether the field is present rather than its value.
     */
    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasCommentId() {
        return this.comment_id != null;
    }

    public boolean hasCreateTime() {
        return this.create_time != null;
    }

    public static final class Builder extends Message.Builder<CreateCommentResponse, Builder> {
        public Integer err_code;

        public String comment_id;

        public Long create_time;

        public Builder() {
        }

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setCommentId(String comment_id) {
            this.comment_id = comment_id;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        /**
         * The absent-field fallback is left to the getters, so null fields stay null here.
         */
        public CreateCommentResponse build() {
            return new CreateCommentResponse(this.err_code, this.comment_id, this.create_time, super.buildUnknownFields());
        }
    }

    private static final class CreateCommentResponseAdapter extends ProtoAdapter<CreateCommentResponse> {
        public CreateCommentResponseAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CreateCommentResponse.class);
        }

        @Override
        public int encodedSize(CreateCommentResponse value) {
            // Must match encode byte for byte: a null field adds 0, and the unknown-field bytes
            // are counted last.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.comment_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.create_time)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateCommentResponse value) throws IOException {
            // Null fields write nothing; the unknown fields are appended after tag 3 as raw bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.comment_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.create_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateCommentResponse decode(ProtoReader reader) throws IOException {
            CreateCommentResponse.Builder builder = new CreateCommentResponse.Builder();
            // The token must be passed to endMessage so the reader can confirm the message ended
            // at its declared length.
            long token = reader.beginMessage();
            int tag;
            // A repeated tag overwrites the earlier value, so the last one wins. Unknown tags are
            // kept with their wire encoding so that encode can write them back.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }

            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CreateCommentResponse redact(CreateCommentResponse value) {
            // There are no nested messages and nothing is flagged as redacted, so redaction only
            // drops the unknown fields.
            CreateCommentResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
