/*
 * Holds a request made of an unsigned 64-bit uuid and an unsigned 32-bit zoneId, and converts it
 * to and from protobuf bytes through the Wire runtime. Both fields are optional, and a null field
 * is left out of the encoding. Instances are immutable and made through Builder; toByteArray runs
 * the nested adapter, which writes field 1, field 2, then any unknown fields kept from an earlier
 * decode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetZoneDataReq extends Message<GetZoneDataReq, GetZoneDataReq.Builder> {
    /**
     * One stateless codec shared by toByteArray, decoding and redaction.
     */
    public static final ProtoAdapter<GetZoneDataReq> ADAPTER = new ProtoAdapter_GetZoneDataReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_ZONEID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer zoneId;

    public GetZoneDataReq(Long uuid, Integer zoneId) {
        this(uuid, zoneId, ByteString.EMPTY);
    }

    public GetZoneDataReq(Long uuid, Integer zoneId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        // No validation is done: either field may be null, meaning absent.
        this.zoneId = zoneId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.zoneId = zoneId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetZoneDataReq)) return false;
        GetZoneDataReq o = (GetZoneDataReq) other;
        // Unknown fields count too, so matching uuid and zoneId alone do not make two requests
        // equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
                && com.squareup.wire.internal.Internal.equals(zoneId, o.zoneId);
    }

    @Override
    public int hashCode() {
        // Cached hash, with 0 meaning not yet computed; a hash that really is 0 is recomputed on
        // each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (zoneId != null ? zoneId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (zoneId != null) builder.append(", zoneId=").append(zoneId);
        // The leading ", " of the first field is overwritten by the prefix: uuid 1 alone gives
        // "GetZoneDataReq{uuid=1}", and no fields give "GetZoneDataReq{}".
        return builder.replace(0, 2, "GetZoneDataReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // With uuid 1 and zoneId 2 this yields four bytes, 0x08 0x01 0x10 0x02: one key byte and
        // one varint byte per field.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetZoneDataReq, Builder> {
        public Long uuid;

        public Integer zoneId;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        @Override
        public GetZoneDataReq build() {
            return new GetZoneDataReq(uuid, zoneId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetZoneDataReq extends ProtoAdapter<GetZoneDataReq> {
        public ProtoAdapter_GetZoneDataReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZoneDataReq.class);
        }

        @Override
        public int encodedSize(GetZoneDataReq value) {
            // Each null field adds 0 bytes; a uuid of 300 costs 3 bytes, one key byte plus a
            // two-byte varint.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetZoneDataReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetZoneDataReq decode(ProtoReader source) throws IOException {
            Builder builder = new Builder();
            long token = source.beginMessage();
            for (int tag; (tag = source.nextTag()) != -1; ) {
                switch (tag) {
                    // The uint64 is held in a Long, so wire values above Long.MAX_VALUE read back
                    // as negative; a repeated tag overwrites the earlier value.
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(source)); break;
                    case 2: builder.setZoneId(ProtoAdapter.UINT32.decode(source)); break;
                    default: {
                        FieldEncoding fieldEncoding = source.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire type, so encode writes them
                        // back after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(source));
                    }
                }
            }
            // Must receive beginMessage's token so the reader's bounds are restored.
            source.endMessage(token);
            return builder.build();
        }

        @Override
        public GetZoneDataReq redact(GetZoneDataReq value) {
            Builder builder = value.newBuilder();
            // No field here is marked for redaction, so only the unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
