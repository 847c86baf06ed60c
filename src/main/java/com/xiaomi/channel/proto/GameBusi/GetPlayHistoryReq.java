/*
 * Wire protobuf request message with one required uint64 field, uuid (tag 1). The adapter decodes
 * tag 1 into the Builder and keeps every other tag as raw unknown bytes. build refuses to run
 * without uuid. Encoding writes uuid and then the kept bytes, and toByteArray serialises a request
 * through the same adapter.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetPlayHistoryReq extends Message<GetPlayHistoryReq, GetPlayHistoryReq.Builder> {
    public static final ProtoAdapter<GetPlayHistoryReq> ADAPTER = new ProtoAdapter_GetPlayHistoryReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public GetPlayHistoryReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    /**
     * Precondition: uuid must be non-null, because equals and hashCode call methods on it; only
     * the Builder enforces this.
     */
    public GetPlayHistoryReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetPlayHistoryReq)) {
            return false;
        }
        GetPlayHistoryReq o = (GetPlayHistoryReq) other;
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid)) {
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
        // Example: an unknown-field hash of 1 and uuid 5 (Long hash 5) give 1*37+5 = 42. A result
        // of 0 is not treated as cached and is recomputed on each call.
        int computed = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(this.uuid);
        // The leading ", " is replaced by the class prefix, so uuid 7 prints
        // GetPlayHistoryReq{uuid=7}.
        return builder.replace(0, 2, "GetPlayHistoryReq{").append('}').toString();
    }

    private static final class ProtoAdapter_GetPlayHistoryReq extends ProtoAdapter<GetPlayHistoryReq> {
        public ProtoAdapter_GetPlayHistoryReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPlayHistoryReq.class);
        }

        @Override
        public int encodedSize(GetPlayHistoryReq value) {
            // This must match what encode writes byte for byte: the tagged uuid varint plus the
            // stored unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPlayHistoryReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetPlayHistoryReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 repeats, each read overwrites the last, so the final uuid wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            // This throws when the input had no tag 1, because build requires uuid.
            return builder.build();
        }

        @Override
        public GetPlayHistoryReq redact(GetPlayHistoryReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are cleared; uuid is kept as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetPlayHistoryReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetPlayHistoryReq build() {
            if (this.uuid != null) {
                return new GetPlayHistoryReq(this.uuid, super.buildUnknownFields());
            }
            // This is reached only when uuid is null, and it reports that field as missing.
            throw Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER into a new byte array; ADAPTER.decode reverses it.
        return ADAPTER.encode(this);
    }
}
