/*
 * Encodes a request carrying a single required unsigned 64-bit uuid in field 1 as an immutable
 * Wire protobuf message. Callers set the uuid on the Builder, whose build() rejects a missing
 * uuid, and then call toByteArray(). The nested adapter decodes bytes through the same builder, so
 * input without field 1 also fails at build time. Unknown fields read from input are kept and
 * written back after the uuid.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetGuideFlagReq extends Message<GetGuideFlagReq, GetGuideFlagReq.Builder> {
    public static final ProtoAdapter<GetGuideFlagReq> ADAPTER = new ProtoAdapter_GetGuideFlagReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    /**
     * Declared as UINT64 but held in a signed Long, so a value above Long.MAX_VALUE appears as a
     * negative Long while still round-tripping to the same bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    public GetGuideFlagReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetGuideFlagReq(Long uuid, ByteString unknownFields) {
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
        if (!(other instanceof GetGuideFlagReq)) return false;
        GetGuideFlagReq o = (GetGuideFlagReq) other;
        // uuid is compared with equals directly, relying on it being non-null as build() ensures;
        // unknown fields also count toward equality.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; uuid 7 with
        // unknown-field hash h gives h*37+7.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Starts with ", " and then replaces those two characters with the type name, so uuid 42
        // prints GetGuideFlagReq{uuid=42}.
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        return builder.replace(0, 2, "GetGuideFlagReq{").append('}').toString();
    }

    /**
     * Serializes this message with the shared adapter: the uuid field followed by any unknown
     * fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetGuideFlagReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetGuideFlagReq build() {
            // A missing uuid throws here, which also makes decodeMessage fail for input that lacks
            // field 1.
            if (uuid == null) {
                throw Internal.missingRequiredFields(uuid, "uuid");
            }
            return new GetGuideFlagReq(uuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetGuideFlagReq extends ProtoAdapter<GetGuideFlagReq> {
        public ProtoAdapter_GetGuideFlagReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGuideFlagReq.class);
        }

        @Override
        public GetGuideFlagReq decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public GetGuideFlagReq redact(GetGuideFlagReq value) {
            return redactMessage(value);
        }

        @Override
        public int encodedSize(GetGuideFlagReq value) {
            // For example, uuid 300 takes a one-byte key plus a two-byte varint, 3 bytes, before
            // the unknown fields are added.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGuideFlagReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        public GetGuideFlagReq decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (;;) {
                // Loops until nextTag signals the end of the message with -1; a repeated tag 1
                // keeps the last value read.
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // Any other tag is read by its wire type and saved as an unknown field, so
                        // re-encoding keeps it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetGuideFlagReq redactMessage(GetGuideFlagReq value) {
            // Redaction copies the message and drops only its unknown fields, keeping the uuid.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
