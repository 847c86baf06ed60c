/*
 * Holds a protobuf reply that carries one unsigned status code, and reads it from bytes through
 * parseFrom. The nested adapter decodes tag 1 into a Builder and keeps every other tag as an
 * unknown field. build() then makes an immutable message without checking anything. Encoding
 * writes the code, if set, followed by any kept unknown bytes.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class DeleteFeedCommnetResponse extends Message<DeleteFeedCommnetResponse, DeleteFeedCommnetResponse.Builder> {
    public static final ProtoAdapter<DeleteFeedCommnetResponse> ADAPTER = new ProtoAdapter_DeleteFeedCommnetResponse();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);

    /**
     * Marked REQUIRED, but build() does not check it, so err_code can be null after decoding input
     * that lacks tag 1. equals() and hashCode() treat a null err_code as a value of its own.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    /**
     * Starts with no unknown fields; decode goes through the Builder instead, so unknown tags are
     * kept.
     */
    public DeleteFeedCommnetResponse(Integer err_code) {
        this(err_code, ByteString.EMPTY);
    }

    public DeleteFeedCommnetResponse(Integer err_code, ByteString unknownFields) {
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
        if (other == this)
            return true;
        if (!(other instanceof DeleteFeedCommnetResponse))
            return false;
        DeleteFeedCommnetResponse o = (DeleteFeedCommnetResponse)other;
        // Equality needs matching unknown bytes as well as err_code; two null err_codes match.
        return (unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.err_code, o.err_code));
    }

    @Override
    public int hashCode() {
        // A hash of 0 cannot be told apart from the unset cache value, so it is recomputed on
        // every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.err_code != null ? this.err_code.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null err_code prints as err_code=null, and a code of 12 gives
        // DeleteFeedCommnetResponse{err_code=12}.
        builder.append(", err_code=").append(this.err_code);
        return builder.replace(0, 2, "DeleteFeedCommnetResponse{").append('}').toString();
    }

    public static final DeleteFeedCommnetResponse parseFrom(byte[] data) throws IOException {
        // Malformed bytes raise IOException; empty input gives a message whose err_code is null.
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_DeleteFeedCommnetResponse extends ProtoAdapter<DeleteFeedCommnetResponse> {
        public ProtoAdapter_DeleteFeedCommnetResponse() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, DeleteFeedCommnetResponse.class);
        }

        @Override
        public int encodedSize(DeleteFeedCommnetResponse value) {
            // A null err_code counts as zero bytes; otherwise the size is one tag byte plus the
            // varint, plus the unknown bytes. For example, err_code 300 takes 1 plus 2 bytes,
            // which is 3. encode() must write the same amount.
            return ProtoAdapter.UINT32
                    .encodedSizeWithTag(1, value.err_code) + value
                    .unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteFeedCommnetResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1,
                    value.err_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteFeedCommnetResponse decode(ProtoReader reader) throws IOException {
            DeleteFeedCommnetResponse.Builder builder = new DeleteFeedCommnetResponse.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                // Every tag other than 1 is read raw and stored, and a repeated tag 1 leaves the
                // last value read.
                if (tag != 1) {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter()
                            .decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                    continue;
                }
                builder.setErrCode(ProtoAdapter.UINT32
                        .decode(reader));
            }

            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DeleteFeedCommnetResponse redact(DeleteFeedCommnetResponse value) {
            // Keeps err_code and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DeleteFeedCommnetResponse, Builder> {
        public Integer err_code;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        @Override
        public DeleteFeedCommnetResponse build() {
            return new DeleteFeedCommnetResponse(this.err_code, super
                    .buildUnknownFields());
        }
    }

    public Integer getErrCode() {
        // Returns 0 both for a missing code and for one sent as 0; hasErrCode() separates the two.
        return (this.err_code == null) ? DEFAULT_ERR_CODE : this.err_code;
    }

    public boolean hasErrCode() {
        return (this.err_code != null);
    }
}
