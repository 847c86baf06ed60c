/*
 * Protobuf request message carrying one required uint64 uuid on tag 1, serialized with Wire. The
 * Builder's build() throws when no uuid was set, and the adapter's decode also ends in build(), so
 * bytes without tag 1 fail to decode. equals, hashCode and toString read uuid without null checks,
 * so they expect the non-null uuid that build() enforces.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetDkDurationRankReq extends Message<GetDkDurationRankReq, GetDkDurationRankReq.Builder> {
    public static final ProtoAdapter<GetDkDurationRankReq> ADAPTER = new ProtoAdapter_GetDkDurationRankReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;

    /**
     * Marked required, so decoding demands it; a uint64 held in a Java Long reads back as negative
     * for values of 2^63 and above.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public GetDkDurationRankReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetDkDurationRankReq(Long uuid, ByteString unknownFields) {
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
        if (!(other instanceof GetDkDurationRankReq)) {
            return false;
        }
        GetDkDurationRankReq o = (GetDkDurationRankReq) other;
        // Unknown fields take part in equality along with uuid.
        return unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For uuid 5 and an unknown-field hash U the result is U*37 + 5, because Long.hashCode of
        // a small non-negative value is the value itself; a result of 0 is not cached and is
        // recomputed each call.
        int iHashCode = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = iHashCode;
        return iHashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid is always printed, and replacing the leading ", " gives for example
        // "GetDkDurationRankReq{uuid=5}".
        builder.append(", uuid=");
        builder.append(this.uuid);
        StringBuilder replace = builder.replace(0, 2, "GetDkDurationRankReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Encodes through the adapter's encode method, which writes tag 1 and then any unknown
        // fields.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetDkDurationRankReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetDkDurationRankReq build() {
            // Internal.missingRequiredFields builds the exception naming uuid, and it is thrown
            // here, so no instance is built without it.
            if (this.uuid == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid");
            }
            return new GetDkDurationRankReq(this.uuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetDkDurationRankReq extends ProtoAdapter<GetDkDurationRankReq> {
        public ProtoAdapter_GetDkDurationRankReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDkDurationRankReq.class);
        }

        @Override
        public int encodedSize(GetDkDurationRankReq value) {
            // Must match the bytes encode writes, unknown fields included, because Wire uses this
            // size for the length prefix when the message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetDkDurationRankReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetDkDurationRankReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Every tag other than 1 is read with the raw adapter for its wire type and
                    // kept as an unknown field.
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    // build() throws here if tag 1 never appeared in the input.
                    return builder.build();
                }
            }
        }

        @Override
        public GetDkDurationRankReq redact(GetDkDurationRankReq value) {
            // uuid is kept, so redaction still passes the required-field check in build(); only
            // unknown fields are cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
