/*
 * Models a protobuf reply that holds a single uint32 error code for a comment deletion, converted
 * to and from the wire format with Wire. Callers decode bytes with parseFrom, which runs the
 * private adapter's tag loop into a Builder. They then read the code with getErrCode, or call
 * hasErrCode to learn whether it was sent. Builder.build() accepts a null err_code, so a reply
 * lacking tag 1 still decodes.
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

public final class DeleteCommentResponse
        extends Message<DeleteCommentResponse, DeleteCommentResponse.Builder>
{
    public static final ProtoAdapter<DeleteCommentResponse> ADAPTER = new ProtoAdapter_DeleteCommentResponse();
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    /**
     * 错误返回码
     */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    public DeleteCommentResponse(Integer err_code)
    {
        this(err_code, ByteString.EMPTY);
    }

    public DeleteCommentResponse(Integer err_code, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
    }

    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteCommentResponse)) {
            return false;
        }
        DeleteCommentResponse o = (DeleteCommentResponse)other;
        // err_code is declared REQUIRED, but build() does not check it, so equals and hashCode
        // accept a null err_code.
        return (unknownFields().equals(o.unknownFields())) && com.squareup.wire.internal.Internal.equals(this.err_code, o.err_code);
    }

    public int hashCode()
    {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; a null err_code
        // contributes 0.
        int result = this.hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (this.err_code != null ? this.err_code.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Appended even when null, so a reply without tag 1 prints as
        // DeleteCommentResponse{err_code=null}; the replace swaps the leading ", " for the class
        // name and brace.
        builder.append(", err_code=").append(this.err_code);
        return builder.replace(0, 2, "DeleteCommentResponse{").append('}').toString();
    }

    public static final DeleteCommentResponse parseFrom(byte[] data)
            throws IOException
    {
        // Decodes through ADAPTER; read errors surface as IOException.
        return ADAPTER.decode(data);
    }

    public Integer getErrCode()
    {
        // Falls back to DEFAULT_ERR_CODE, which is 0, when the field is absent, so a missing code
        // and an explicit 0 look the same here; hasErrCode tells them apart.
        return this.err_code == null ? DEFAULT_ERR_CODE : this.err_code;
    }

    public boolean hasErrCode()
    {
        return this.err_code != null;
    }

    private static final class ProtoAdapter_DeleteCommentResponse
            extends ProtoAdapter<DeleteCommentResponse>
    {
        public ProtoAdapter_DeleteCommentResponse()
        {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteCommentResponse.class);
        }

        public int encodedSize(DeleteCommentResponse value)
        {
            // A null err_code adds 0 bytes and encode skips it, so a reply built without a code
            // encodes to just its unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DeleteCommentResponse value) throws IOException
        {
            // uint32 sends err_code unsigned, so a code above 2147483647 reads back as a negative
            // Integer.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            writer.writeBytes(value.unknownFields());
        }

        public DeleteCommentResponse decode(ProtoReader reader)
                throws IOException
        {
            DeleteCommentResponse.Builder builder = new DeleteCommentResponse.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag)
                {
                    case 1:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 are kept as unknown fields so that re-encoding
                        // reproduces them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Never throws for a missing tag 1, unlike DeleteCommentRequest's build().
            return builder.build();
        }

        public DeleteCommentResponse redact(DeleteCommentResponse value)
        {
            DeleteCommentResponse.Builder builder = value.newBuilder();
            // Copy of the reply with unknown fields dropped and err_code kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<DeleteCommentResponse, Builder>
    {
        public Integer err_code;

        public Builder setErrCode(Integer err_code)
        {
            this.err_code = err_code;
            return this;
        }

        public DeleteCommentResponse build()
        {
            // No required-field check here, so err_code can be null; getErrCode covers that case.
            return new DeleteCommentResponse(this.err_code, super.buildUnknownFields());
        }
    }
}
