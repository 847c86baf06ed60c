/*
 * Carries the result of a like action as a single error code, encoded as protobuf through the Wire
 * runtime. The adapter writes tag 1 followed by any preserved unknown fields. decode reads tag 1
 * into a Builder and keeps every other tag as an unknown field. Although err_code is marked
 * required, build does not check it, so a decoded message may lack a code. getErrCode and
 * hasErrCode turn that case into 0 and false.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ArticleLikeResponse extends Message<ArticleLikeResponse, ArticleLikeResponse.Builder> {
    public static final ProtoAdapter<ArticleLikeResponse> ADAPTER = new ProtoAdapter_ArticleLikeResponse();
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    private static final class ProtoAdapter_ArticleLikeResponse extends ProtoAdapter<ArticleLikeResponse> {
        public ProtoAdapter_ArticleLikeResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ArticleLikeResponse.class);
        }

        @Override
        public int encodedSize(ArticleLikeResponse value) {
            // Example: err_code 5 with no unknown fields gives 1 tag byte plus 1 varint byte, 2 in
            // all. err_code 300 needs a 2-byte varint, so 3.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code) + value.unknownFields().size();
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
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Any tag other than 1 is kept raw, so encode writes it back out after
                    // err_code.
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public ArticleLikeResponse redact(ArticleLikeResponse value) {
            Builder newBuilder = value.newBuilder();
            // Only the unknown fields are dropped; err_code is kept as it is.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ArticleLikeResponse(Integer errCode) {
        this(errCode, ByteString.EMPTY);
    }

    public ArticleLikeResponse(Integer errCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = errCode;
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
        if (!(other instanceof ArticleLikeResponse)) {
            return false;
        }
        ArticleLikeResponse articleLikeResponse = (ArticleLikeResponse) other;
        // err_code is compared null-safely, so a null value does not throw here.
        if (!unknownFields().equals(articleLikeResponse.unknownFields()) || !Internal.equals(this.err_code, articleLikeResponse.err_code)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is cached after the first call, with 0 marking it as not yet computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null err_code hashes as 0, so it does not throw here either.
        i = (unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // err_code is printed even when null, giving ArticleLikeResponse{err_code=null}.
        stringBuilder.append(", err_code=");
        stringBuilder.append(this.err_code);
        // replace the leading ", " with the type name
        return stringBuilder.replace(0, 2, "ArticleLikeResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ArticleLikeResponse, Builder> {
        public Integer err_code;

        public Builder setErrCode(Integer errCode) {
            this.err_code = errCode;
            return this;
        }

        /**
         * Builds without checking err_code, so an empty input decodes to a message whose err_code
         * is null.
         */
        @Override
        public ArticleLikeResponse build() {
            return new ArticleLikeResponse(this.err_code, super.buildUnknownFields());
        }
    }

    /**
     * Parses the whole array as one ArticleLikeResponse; an empty array yields a message with no
     * code.
     */
    public static final ArticleLikeResponse parseFrom(byte[] arr) throws IOException {
        return ADAPTER.decode(arr);
    }

    /**
     * An absent code reads as DEFAULT_ERR_CODE, 0, and hasErrCode tells that apart from an
     * explicit 0.
     */
    public Integer getErrCode() {
        if (this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return this.err_code;
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }
}
