/*
 * Defines the reply to a like on a post: a protobuf message carrying one unsigned 32-bit error
 * code, read and written through Wire. The nested adapter decodes bytes into a Builder and then an
 * immutable message. Tags it does not recognise are kept as raw unknown-field bytes, which encode
 * writes back out. newBuilder and Builder.build move values between the frozen message and a
 * mutable copy, and the getter and has-method let callers tell an absent code from a real one.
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

/**
 * 动态点赞 response
 */
public final class ArticleLikeResponse extends Message<ArticleLikeResponse, ArticleLikeResponse.Builder> {
    /**
     * Shared adapter used by parseFrom, by the base Message for encoding, and by any message that
     * embeds this one.
     */
    public static final ProtoAdapter<ArticleLikeResponse> ADAPTER = new ProtoAdapter_ArticleLikeResponse();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_ERR_CODE = 0;

    /**
     * 错误码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer err_code;

    public ArticleLikeResponse(Integer err_code) {
        this(err_code, ByteString.EMPTY);
    }

    /**
     * Unknown-field bytes kept here count toward equality, and encode writes them back after field
     * 1.
     */
    public ArticleLikeResponse(Integer err_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = err_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ArticleLikeResponse)) return false;
        ArticleLikeResponse o = (ArticleLikeResponse) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(err_code, o.err_code);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // message whose hash comes out as 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", err_code=").append(err_code);
        // Each field writes a leading ", "; the first two characters are then swapped for the
        // class name, so code 3 prints as ArticleLikeResponse{err_code=3}.
        return builder.replace(0, 2, "ArticleLikeResponse{").append('}').toString();
    }

    public static final ArticleLikeResponse parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        // A null code means field 1 was absent from decoded input or never set on the builder; it
        // reads as 0 here, so use hasErrCode to tell that from a real 0.
        if (null == err_code) {
            return DEFAULT_ERR_CODE;
        }
        return err_code;
    }

    public boolean hasErrCode() {
        return err_code != null;
    }

    public static final class Builder extends Message.Builder<ArticleLikeResponse, Builder> {
        public Integer err_code;

        public Builder() {
        }

        /**
         * 错误码
         */
        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        @Override
        public ArticleLikeResponse build() {
            return new ArticleLikeResponse(err_code, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ArticleLikeResponse extends ProtoAdapter<ArticleLikeResponse> {
        public ProtoAdapter_ArticleLikeResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ArticleLikeResponse.class);
        }

        @Override
        public int encodedSize(ArticleLikeResponse value) {
            // Must match exactly what encode writes: the tagged field, which adds nothing when
            // null, plus the raw unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleLikeResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleLikeResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if tag 1 appears twice the later
            // value wins, and any other tag is kept as an unknown field.
            for (int fieldTag; (fieldTag = reader.nextTag()) != -1; ) {
                switch (fieldTag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(fieldTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ArticleLikeResponse redact(ArticleLikeResponse value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; the error code is kept as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
