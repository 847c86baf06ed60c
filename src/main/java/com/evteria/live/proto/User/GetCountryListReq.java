/*
 * Asks for a country list in one language. Its only field, lang_type, is a required unsigned int
 * at tag 1. Callers set it on the Builder, whose build() rejects a missing value, then call
 * toByteArray() to encode through the nested Adapter. Decoding fills the same Builder, so input
 * without tag 1 fails there as well.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetCountryListReq extends Message<GetCountryListReq, GetCountryListReq.Builder> {
    public static final ProtoAdapter<GetCountryListReq> ADAPTER = new Adapter();
    public static final Integer DEFAULT_LANG_TYPE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * 语言类型
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer lang_type;

    public GetCountryListReq(Integer lang_type) {
        this(lang_type, ByteString.EMPTY);
    }

    /**
     * Callers must pass a non-null lang_type: equals and hashCode call methods on it directly, and
     * only build() checks it.
     */
    public GetCountryListReq(Integer lang_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lang_type = lang_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lang_type = this.lang_type;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetCountryListReq)) {
            return false;
        }
        GetCountryListReq o = (GetCountryListReq) other;
        // Unknown bytes must match too, so two requests for the same language differ if one
        // carries extra tags.
        return this.unknownFields().equals(o.unknownFields())
                && this.lang_type.equals(o.lang_type);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.lang_type.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // lang_type is appended without a null check because every built or decoded request has
        // one.
        builder.append(", lang_type=");
        builder.append(this.lang_type);
        return builder.replace(0, 2, "GetCountryListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class Adapter extends ProtoAdapter<GetCountryListReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryListReq.class);
        }

        @Override
        public int encodedSize(GetCountryListReq value) {
            // With lang_type 1 and no unknown fields, this is 2 bytes: key 0x08 and one varint
            // byte.
            return UINT32.encodedSizeWithTag(1, value.lang_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCountryListReq value) throws IOException {
            UINT32.encodeWithTag(writer, 1, value.lang_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCountryListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        // Values above Integer.MAX_VALUE arrive as negative ints; a repeated tag 1
                        // keeps the last value.
                        builder.setLangType(UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public GetCountryListReq redact(GetCountryListReq value) {
            // With a single required field, redaction only strips unknown tags, and build() checks
            // lang_type again.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetCountryListReq, Builder> {
        public Integer lang_type;

        public Builder() {

        }

        /**
         * 语言类型
         */
        public Builder setLangType(Integer lang_type) {
            this.lang_type = lang_type;
            return this;
        }

        @Override
        public GetCountryListReq build() {
            // Runs before construction, so decoded input without tag 1 fails here instead of
            // producing a request with a null language.
            if (this.lang_type == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{
                        this.lang_type,
                        "lang_type"
                });
            }
            return new GetCountryListReq(lang_type,
                    super.buildUnknownFields());
        }
    }
}
