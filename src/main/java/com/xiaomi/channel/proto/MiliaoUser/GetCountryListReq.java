/*
 * Asks for the country list in a given language, carried as a single required unsigned field,
 * along with the Wire adapter that encodes and decodes it. build() throws when lang_type is
 * missing, so instances made through Builder or decode always have a non-null value. equals,
 * hashCode and toString rely on that non-null value.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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
 * 用于获取国家列表
 */
public final class GetCountryListReq extends Message<GetCountryListReq, GetCountryListReq.Builder> {
    public static final ProtoAdapter<GetCountryListReq> ADAPTER = new ProtoAdapter_GetCountryListReq();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_LANG_TYPE = 0;

    /**
     * 语言种类
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer lang_type;

    public GetCountryListReq(Integer lang_type) {
        // Starts with no unknown fields.
        this(lang_type, ByteString.EMPTY);
    }

    public GetCountryListReq(Integer lang_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lang_type = lang_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lang_type = lang_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetCountryListReq)) return false;
        GetCountryListReq o = (GetCountryListReq) other;
        // Calls lang_type.equals directly, so it expects lang_type to be non-null, as build()
        // ensures.
        return unknownFields().equals(o.unknownFields())
                && lang_type.equals(o.lang_type);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited slot, where 0 means not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + lang_type.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The single field is always printed, so the output reads GetCountryListReq{lang_type=N}
        // once the replace swaps the leading comma and space for the prefix.
        builder.append(", lang_type=").append(lang_type);
        return builder.replace(0, 2, "GetCountryListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetCountryListReq, Builder> {
        public Integer lang_type;

        public Builder() {
        }

        public Builder setLangType(Integer lang_type) {
            this.lang_type = lang_type;
            return this;
        }

        @Override
        public GetCountryListReq build() {
            // Internal.missingRequiredFields creates an exception naming lang_type, which is
            // thrown here. Decoding bytes that lack tag 1 therefore fails too.
            if (lang_type == null) {
                throw Internal.missingRequiredFields(lang_type, "lang_type");
            }
            return new GetCountryListReq(lang_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCountryListReq extends ProtoAdapter<GetCountryListReq> {
        public ProtoAdapter_GetCountryListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryListReq.class);
        }

        @Override
        public int encodedSize(GetCountryListReq value) {
            // Example: lang_type 1 takes 2 bytes, one tag byte and a one-byte varint. Values of
            // 128 or more need a second varint byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.lang_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCountryListReq value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.lang_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCountryListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // endMessage restores the reader state saved in token. Any tag other than 1 is stored
            // as an unknown field.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setLangType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // build() throws here if tag 1 never appeared in the input.
            return builder.build();
        }

        @Override
        public GetCountryListReq redact(GetCountryListReq value) {
            // Keeps lang_type and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
