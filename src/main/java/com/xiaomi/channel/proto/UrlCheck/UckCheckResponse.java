/*
 * Immutable Wire message holding a single unsigned 32-bit return code under tag 1. parseFrom turns
 * bytes into an instance through the nested adapter, which fills a Builder and keeps unrecognized
 * tags as raw unknown fields. getRetCode and hasRetCode then separate an absent code from an
 * explicit zero.
 */
package com.xiaomi.channel.proto.UrlCheck;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UckCheckResponse extends Message<UckCheckResponse, UckCheckResponse.Builder> {
    /**
     * Adapter passed to the superclass by both constructors and used by parseFrom.
     */
    public static final ProtoAdapter<UckCheckResponse> ADAPTER = new ProtoAdapter_UckCheckResponse();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by getRetCode when the field is absent; encode writes only the raw field, never
     * this value.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    public UckCheckResponse(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of tags this class does not know, so they are kept on
     * re-encoding.
     */
    public UckCheckResponse(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UckCheckResponse)) return false;
        UckCheckResponse o = (UckCheckResponse) other;
        // Equality includes the unknown bytes, so equal retCodes with different extra tags compare
        // unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // 0 marks an uncomputed cache; with unknown hash u and retCode 7 the result is u*37+7.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        // An unset retCode gives "UckCheckResponse{}", since replace on the empty builder only
        // inserts the prefix.
        return builder.replace(0, 2, "UckCheckResponse{").append('}').toString();
    }


    public static final UckCheckResponse parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input; an empty array holds no tags and decodes to an
        // instance with retCode null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Absent reads as 0. UINT32 values above 2^31-1 appear as negative Integers, so 4294967295
        // arrives as -1.
        if (retCode == null) {
            return this.DEFAULT_RETCODE;
        }
        return this.retCode;
    }


    /**
     * true if the field is set
     */
    public boolean hasRetCode() {
        // True whenever the tag was present or set, even if its value is 0.
        return this.retCode != null;
    }

    public static final class Builder extends Message.Builder<UckCheckResponse, Builder> {
        public Integer retCode;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public UckCheckResponse build() {
            // Combines retCode with the unknown fields collected through addUnknownField or
            // addUnknownFields.
            return new UckCheckResponse(retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UckCheckResponse extends ProtoAdapter<UckCheckResponse> {
        public ProtoAdapter_UckCheckResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, UckCheckResponse.class);
        }

        @Override
        public int encodedSize(UckCheckResponse value) {
            // A null retCode adds zero bytes, matching what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UckCheckResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UckCheckResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are exhausted; a repeated tag 1
            // overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        // Other tags are preserved as raw values rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UckCheckResponse redact(UckCheckResponse value) {
            // Only unknown fields are removed; retCode is left as it was.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
