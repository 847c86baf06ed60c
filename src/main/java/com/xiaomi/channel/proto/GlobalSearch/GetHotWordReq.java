/*
 * Models a hot-word request that carries only an optional unsigned 64-bit uuid under tag 1. The
 * Builder collects the id, and build() creates the message without any checks. newBuilder() copies
 * a message back, including its unknown fields. The private adapter converts between the message
 * and protobuf bytes for toByteArray() and decoding.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 获取搜索热词
 */
public final class GetHotWordReq extends Message<GetHotWordReq, GetHotWordReq.Builder> {
    public static final ProtoAdapter<GetHotWordReq> ADAPTER = new ProtoAdapter_GetHotWordReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    /**
     * Optional. A null uuid is left out of the encoding, so an empty request encodes to nothing
     * beyond its unknown fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetHotWordReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetHotWordReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetHotWordReq)) return false;
        GetHotWordReq o = (GetHotWordReq) other;
        // Either side may have a null uuid, so the comparison uses the null-tolerant
        // Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid);
    }

    @Override
    public int hashCode() {
        // The cached hash is recomputed while it is 0. A null uuid contributes 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + ((uuid != null) ? uuid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uuid != null) builder.append(", uuid=").append(uuid);
        // When uuid is null the buffer is empty, and replace limits the range to the buffer's
        // length, giving GetHotWordReq{}.
        return builder.replace(0, 2, "GetHotWordReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetHotWordReq extends ProtoAdapter<GetHotWordReq> {
        public ProtoAdapter_GetHotWordReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetHotWordReq.class);
        }

        @Override
        public int encodedSize(GetHotWordReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHotWordReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHotWordReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // A repeated tag 1 overwrites the earlier value. Any other tag is kept as an unknown
            // field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetHotWordReq redact(GetHotWordReq value) {
            // Only unknown fields are removed; uuid is kept.
            GetHotWordReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetHotWordReq, Builder> {
        public Long uuid;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetHotWordReq build() {
            // No field is required, so this never throws for a missing value.
            return new GetHotWordReq(uuid, super.buildUnknownFields());
        }
    }
}
