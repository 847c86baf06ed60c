/*
 * Holds a request to leave a zone: an unsigned 64-bit uuid under tag 1 and an unsigned 32-bit
 * zoneId under tag 2, both optional, serialised through Wire. Callers fill a Builder, call build,
 * then call toByteArray to get the encoded bytes. The nested adapter decodes in the other
 * direction through the same Builder. Tags this class does not know survive a decode and re-encode
 * as unknown fields, and they take part in equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ExitZoneReq extends Message<ExitZoneReq, ExitZoneReq.Builder> {
    public static final ProtoAdapter<ExitZoneReq> ADAPTER = new ProtoAdapter_ExitZoneReq();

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

    public ExitZoneReq(Long uuid, Integer zoneId) {
        this(uuid, zoneId, ByteString.EMPTY);
    }

    public ExitZoneReq(Long uuid, Integer zoneId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ExitZoneReq)) {
            return false;
        } else {
            ExitZoneReq o = (ExitZoneReq) other;
            // Two requests are equal only when both fields and the retained unknown bytes match;
            // Internal.equals treats two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields())
                    || !Internal.equals(this.uuid, o.uuid)
                    || !Internal.equals(this.zoneId, o.zoneId) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each field is folded in with a multiplier of 37 and a null counts as 0; for example,
            // with unknown-field hash h, uuid hash u and zoneId 3, the result is (h*37+u)*37+3.
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.zoneId != null ? this.zoneId.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each field adds a ", name=value" piece only when set, and the first two characters are
        // then replaced by the class name; uuid=5 and zoneId=3 give ExitZoneReq{uuid=5, zoneId=3},
        // and with neither set the empty buffer becomes ExitZoneReq{}.
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        if (this.zoneId != null) {
            builder.append(", zoneId=");
            builder.append(this.zoneId);
        }
        return builder.replace(0, 2, "ExitZoneReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes with the shared adapter; a null field is left out of the bytes entirely rather
        // than written as zero.
        return ADAPTER.encode(this);
    }


    private static final class ProtoAdapter_ExitZoneReq extends ProtoAdapter<ExitZoneReq> {
        public ProtoAdapter_ExitZoneReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ExitZoneReq.class);
        }

        @Override
        public int encodedSize(ExitZoneReq value) {
            // Must equal the byte count encode writes: null fields count as nothing and the
            // unknown bytes are added as stored.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ExitZoneReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExitZoneReq decode(ProtoReader reader) throws IOException {
            ExitZoneReq.Builder builder = new ExitZoneReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // A -1 from nextTag marks the end of this message; endMessage is given the token
                // from beginMessage before the builder becomes the result.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded by their wire type and stored on the builder,
                        // so encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public ExitZoneReq redact(ExitZoneReq value) {
            ExitZoneReq.Builder builder = value.newBuilder();
            // Neither field is redacted; only unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ExitZoneReq, Builder> {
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
        public ExitZoneReq build() {
            return new ExitZoneReq(this.uuid, this.zoneId, super.buildUnknownFields());
        }
    }
}
