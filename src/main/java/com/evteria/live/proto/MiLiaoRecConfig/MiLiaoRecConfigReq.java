/*
 * Request message carrying one optional unsigned 32-bit type at tag 1, encoded and decoded by the
 * nested Wire adapter. Decoding fills a Builder tag by tag and then builds the immutable message.
 * toByteArray runs the same adapter in reverse, so the bytes hold the type, if set, followed by
 * any unknown fields kept from decoding.
 */
package com.evteria.live.proto.MiLiaoRecConfig;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiLiaoRecConfigReq extends Message<MiLiaoRecConfigReq, MiLiaoRecConfigReq.Builder> {
    public static final ProtoAdapter<MiLiaoRecConfigReq> ADAPTER = new MiLiaoRecConfigReqAdapter();
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * UINT32 treats the Java int as unsigned. Values from 0 to 2^31-1 map directly, and a negative
     * int such as -1 is written as 4294967295 in a five-byte varint.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    private static final class MiLiaoRecConfigReqAdapter extends ProtoAdapter<MiLiaoRecConfigReq> {
        public MiLiaoRecConfigReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiLiaoRecConfigReq.class);
        }

        @Override
        public int encodedSize(MiLiaoRecConfigReq value) {
            // Example: type 1 costs one key byte (field 1, varint) plus one value byte, 2 bytes in
            // all. A null type costs 0, so a request with no type encodes to just its unknown
            // bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiLiaoRecConfigReq value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiLiaoRecConfigReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 replaces the earlier value, so the last one read wins.
                    builder.setType(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public MiLiaoRecConfigReq redact(MiLiaoRecConfigReq value) {
            Builder builder = value.newBuilder();
            // type is not a redacted field, so only the unknown fields are stripped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MiLiaoRecConfigReq, Builder> {
        /**
         * Stays null until setType is called, and build passes null through unchanged.
         */
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public MiLiaoRecConfigReq build() {
            return new MiLiaoRecConfigReq(this.type, super.buildUnknownFields());
        }
    }

    public MiLiaoRecConfigReq(Integer type) {
        this(type, ByteString.EMPTY);
    }

    public MiLiaoRecConfigReq(Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiLiaoRecConfigReq)) {
            return false;
        }
        MiLiaoRecConfigReq o = (MiLiaoRecConfigReq) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // 0 marks the cache as empty, and a null type adds 0 to the sum.
        result = (unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        // With type unset the builder is empty and the result is "MiLiaoRecConfigReq{}". With type
        // 3 the result is "MiLiaoRecConfigReq{type=3}".
        StringBuilder replace = builder.replace(0, 2, "MiLiaoRecConfigReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
