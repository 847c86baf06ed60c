package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PcOfflineReq extends Message<PcOfflineReq, PcOfflineReq.Builder> {
    public static final ProtoAdapter<PcOfflineReq> ADAPTER = new ProtoAdapter_PcOfflineReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public PcOfflineReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public PcOfflineReq(Long uuid, ByteString unknownFields) {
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
        if (other == this) return true;
        if (!(other instanceof PcOfflineReq)) return false;
        PcOfflineReq o = (PcOfflineReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        return builder.replace(0, 2, "PcOfflineReq{").append('}').toString();
    }

    public static final PcOfflineReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getUuid() {
        if (this.uuid == null) return DEFAULT_UUID;
        return this.uuid;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public static final class Builder extends Message.Builder<PcOfflineReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public PcOfflineReq build() {
            if (this.uuid == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid");
            }
            return new PcOfflineReq(this.uuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PcOfflineReq extends ProtoAdapter<PcOfflineReq> {
        ProtoAdapter_PcOfflineReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PcOfflineReq.class);
        }

        @Override
        public int encodedSize(PcOfflineReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PcOfflineReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PcOfflineReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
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
        public PcOfflineReq redact(PcOfflineReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
