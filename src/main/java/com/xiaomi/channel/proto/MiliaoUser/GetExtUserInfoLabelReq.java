/*
 * Carries a single required unsigned 64-bit user id, zuid under tag 1, as a protobuf request,
 * encoding it through toByteArray and decoding it through the nested adapter. Builder.build()
 * throws when zuid is unset, so decoding bytes without tag 1 fails instead of producing a message.
 * Unknown tags met while decoding are kept and written back after zuid.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetExtUserInfoLabelReq extends Message<GetExtUserInfoLabelReq, GetExtUserInfoLabelReq.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<GetExtUserInfoLabelReq> ADAPTER = new ProtoAdapter_GetExtUserInfoLabelReq();
    public static final Long DEFAULT_ZUID = 0L;

    /**
     * 用户id
     */
    @WireField(tag = 1
            , adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            , label = WireField.Label.REQUIRED
    )
    public final Long zuid;

    public GetExtUserInfoLabelReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public GetExtUserInfoLabelReq(Long zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = zuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetExtUserInfoLabelReq)) return false;
        GetExtUserInfoLabelReq o = (GetExtUserInfoLabelReq) other;
        // Instances made by the Builder, including every decoded one, always have a non-null zuid.
        return unknownFields().equals(o.unknownFields())
                && zuid.equals(o.zuid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A Long hashes as the XOR of its high and low 32 bits, so zuid 5 contributes 5.
            result = result * 37 + zuid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", zuid=");
        builder.append(zuid);
        // With zuid 42 this gives GetExtUserInfoLabelReq{zuid=42}; unknown fields are never
        // printed.
        return builder.replace(0, 2, "GetExtUserInfoLabelReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes tag 1 followed by any unknown fields kept from an earlier decode.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetExtUserInfoLabelReq, Builder> {
        public Long zuid;

        public Builder() {
        }

        /**
         * 用户id
         */
        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        @Override
        public GetExtUserInfoLabelReq build() {
            if (zuid == null) {
                // The exception names zuid; decode also ends here when the input has no tag 1.
                throw com.squareup.wire.internal.Internal.missingRequiredFields(zuid, "zuid");
            }
            return new GetExtUserInfoLabelReq(zuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetExtUserInfoLabelReq extends ProtoAdapter<GetExtUserInfoLabelReq> {
        public ProtoAdapter_GetExtUserInfoLabelReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetExtUserInfoLabelReq.class);
        }

        @Override
        public int encodedSize(GetExtUserInfoLabelReq value) {
            // UINT64 is a varint, so the size grows with the value: zuid 5 takes one key byte plus
            // one value byte, 2 bytes in all.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetExtUserInfoLabelReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetExtUserInfoLabelReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A repeated tag 1 overwrites the earlier zuid.
                    case 1: builder.setZuid(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetExtUserInfoLabelReq redact(GetExtUserInfoLabelReq value) {
            // Only unknown fields are dropped; zuid is kept as is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
