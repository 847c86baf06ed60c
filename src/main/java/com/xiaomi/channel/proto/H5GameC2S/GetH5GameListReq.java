/*
 * Request that carries a required 64-bit uuid under tag 1 and an optional 32-bit limit under tag
 * 2, converted to and from protobuf bytes through the Wire library. Builder collects the fields,
 * and its build refuses to produce a message without uuid. The nested adapter decodes by filling a
 * Builder and encodes tags 1 and 2 followed by any kept unknown fields. toByteArray serialises an
 * instance.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetH5GameListReq extends Message<GetH5GameListReq, GetH5GameListReq.Builder> {
    public static final ProtoAdapter<GetH5GameListReq> ADAPTER = new ProtoAdapter_GetH5GameListReq();
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public GetH5GameListReq(Long uuid, Integer limit) {
        this(uuid, limit, ByteString.EMPTY);
    }

    /**
     * Stores uuid without checking it. The required-field check happens only in Builder.build.
     */
    public GetH5GameListReq(Long uuid, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetH5GameListReq)) {
            return false;
        }
        GetH5GameListReq o = (GetH5GameListReq) other;
        // uuid is dereferenced directly here and in hashCode. Messages produced by Builder.build
        // always carry a non-null uuid.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && Internal.equals(this.limit, o.limit)) {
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
        // Example: with unknown-field hash h, uuid 5 (Long hash 5) and limit 10, the result is
        // (h*37 + 5)*37 + 10 = h*1369 + 195.
        result = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(this.uuid);
        // limit is printed only when set. uuid 5 with no limit gives "GetH5GameListReq{uuid=5}"
        // once the first ", " is replaced.
        if (this.limit != null) {
            builder.append(", limit=");
            builder.append(this.limit);
        }
        return builder.replace(0, 2, "GetH5GameListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER. The array length equals the adapter's encodedSize for this
        // message.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetH5GameListReq extends ProtoAdapter<GetH5GameListReq> {
        public ProtoAdapter_GetH5GameListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetH5GameListReq.class);
        }

        @Override
        public int encodedSize(GetH5GameListReq value) {
            // Sums the tagged sizes of uuid and limit plus the raw length of the unknown-field
            // bytes, matching what encode writes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.limit)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetH5GameListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.limit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetH5GameListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // UINT64 values are held in a signed Long, so values above 2^63-1 read
                        // back as negative numbers.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetH5GameListReq redact(GetH5GameListReq value) {
            Builder builder = value.newBuilder();
            // Redaction only drops unknown fields. uuid and limit pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetH5GameListReq, Builder> {
        public Integer limit;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetH5GameListReq build() {
            // Example: new Builder().setLimit(3).build() reaches the throw below because uuid was
            // never set. Decoding bytes that lack tag 1 fails the same way.
            if (this.uuid != null) {
                return new GetH5GameListReq(this.uuid, this.limit, super.buildUnknownFields());
            }
            // Reports uuid by name as a missing required field.
            throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
        }
    }
}
