/*
 * Carries one unsigned error code (tag 1) as an immutable Wire protobuf message. To decode, the
 * nested adapter fills a Builder and calls build, keeping any unrecognised tags. To encode, it
 * writes the code and then those kept bytes. getErrCode returns a default of 0, while hasErrCode
 * still tells an absent code from an explicit one.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CommentLikeResponse extends Message<CommentLikeResponse, CommentLikeResponse.Builder> {
    public static final ProtoAdapter<CommentLikeResponse> ADAPTER;
    public static final Integer DEFAULT_ERR_CODE;
    private static final long serialVersionUID = 0;
    /**
     * Null when no tag-1 record was decoded and none was set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    private static final class CommentLikeResponseAdapter extends ProtoAdapter<CommentLikeResponse> {
        @Override
        public CommentLikeResponse decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, CommentLikeResponse value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(CommentLikeResponse value) {
            return sizeOf(value);
        }

        @Override
        public CommentLikeResponse redact(CommentLikeResponse value) {
            return redactMessage(value);
        }

        public CommentLikeResponseAdapter() {
            // LENGTH_DELIMITED because this message is framed by a length prefix when written as a
            // field of another message.
            super(FieldEncoding.LENGTH_DELIMITED, CommentLikeResponse.class);
        }

        public int sizeOf(CommentLikeResponse value) {
            // Example: err_code 5 costs 2 bytes, one for the tag key and one for the varint. 300
            // costs 3, since it needs a two-byte varint, and null costs 0.
            return UINT32.encodedSizeWithTag(1, value.err_code) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, CommentLikeResponse value) throws IOException {
            UINT32.encodeWithTag(writer, 1, value.err_code);
            // Kept unknown bytes go after the code, so re-encoding reproduces them.
            writer.writeBytes(value.unknownFields());
        }

        public CommentLikeResponse readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Any tag other than 1 is read as a raw value of its wire type and kept as an
                    // unknown field.
                    FieldEncoding peek = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, peek, peek.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears more than once, the last value wins.
                    builder.setErrCode(UINT32.decode(reader));
                }
            }
        }

        public CommentLikeResponse redactMessage(CommentLikeResponse value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; err_code is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CommentLikeResponse, Builder> {
        public Integer err_code;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        @Override
        public CommentLikeResponse build() {
            // No presence check is made, so err_code may be null in the built message.
            return new CommentLikeResponse(this.err_code, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new CommentLikeResponseAdapter();
        DEFAULT_ERR_CODE = Integer.valueOf(0);
    }

    public CommentLikeResponse(Integer err_code) {
        this(err_code, ByteString.EMPTY);
    }

    public CommentLikeResponse(Integer err_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CommentLikeResponse)) {
            return false;
        }
        CommentLikeResponse o = (CommentLikeResponse) other;
        // A null err_code only equals another null err_code.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.err_code, o.err_code)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached, with 0 meaning not yet computed. A null err_code hashes as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown hash U and err_code 5, the result is U*37 + 5, since an Integer hashes to
        // its own value.
        result = (unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // err_code is printed even when null, giving for example CommentLikeResponse{err_code=3}
        // or CommentLikeResponse{err_code=null}.
        return new StringBuilder().append(", err_code=").append(this.err_code).replace(0, 2, "CommentLikeResponse{").append('}').toString();
    }

    public static final CommentLikeResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        // An absent code reads as 0, the same as an explicit 0. hasErrCode separates the two.
        return this.err_code == null ? DEFAULT_ERR_CODE : this.err_code;
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }
}
