/*
 * Defines the request for joining a zone: a required unsigned 64-bit uuid at tag 1 and a required
 * unsigned 32-bit zoneId at tag 2, built on the Wire runtime. Callers fill in a Builder, whose
 * build() insists that both fields are set, and then call toByteArray(); the nested adapter does
 * the actual wire encoding and decoding. Decoding also goes through Builder, so a payload missing
 * either tag is rejected the same way, and unknown tags are kept and written out again.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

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
 * 加入社区Zone
 */
public final class JoinZoneRequest extends Message<JoinZoneRequest, JoinZoneRequest.Builder> {
    public static final ProtoAdapter<JoinZoneRequest> ADAPTER = new ProtoAdapter_JoinZoneRequest();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_ZONEID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer zoneId;

    public JoinZoneRequest(Long uuid, Integer zoneId) {
        this(uuid, zoneId, ByteString.EMPTY);
    }

    /**
     * Stores the values as given without checking them; only Builder.build() rejects a null uuid
     * or zoneId, and equals and hashCode dereference both.
     */
    public JoinZoneRequest(Long uuid, Integer zoneId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.zoneId = zoneId;
        // Carrying the unknown bytes over means newBuilder().build() gives an equal message, since
        // equals compares unknownFields too.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof JoinZoneRequest)) return false;
        JoinZoneRequest o = (JoinZoneRequest) other;
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && zoneId.equals(o.zoneId);
    }

    @Override
    public int hashCode() {
        // hashCode is the inherited cache, and 0 means not computed yet, so a message whose real
        // hash is 0 recomputes on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + zoneId.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        builder.append(", zoneId=").append(zoneId);
        // Each field is appended with a leading comma, and replace(0, 2, ...) swaps the first ", "
        // for the prefix, so uuid 5 and zoneId 7 give JoinZoneRequest{uuid=5, zoneId=7}.
        return builder.replace(0, 2, "JoinZoneRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<JoinZoneRequest, Builder> {
        public Long uuid;

        public Integer zoneId;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        @Override
        public JoinZoneRequest build() {
            // Both fields are required; a builder missing either one throws here and names the
            // missing field, and this is also what rejects an incomplete payload in decode.
            if (uuid == null || zoneId == null) {
                throw Internal.missingRequiredFields(uuid, "uuid", zoneId, "zoneId");
            }
            return new JoinZoneRequest(uuid, zoneId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_JoinZoneRequest extends ProtoAdapter<JoinZoneRequest> {
        public ProtoAdapter_JoinZoneRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, JoinZoneRequest.class);
        }

        @Override
        public int encodedSize(JoinZoneRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, JoinZoneRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            // Unknown fields kept from decoding are written after the known ones, so relaying a
            // message from a newer schema keeps its extra fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public JoinZoneRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the message ends; tags may arrive in any order, and a
            // repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setZoneId(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, which skips it correctly and keeps it for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public JoinZoneRequest redact(JoinZoneRequest value) {
            // No field here is marked redacted, so redaction only strips the unknown fields; uuid
            // and zoneId stay as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
