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

public final class ScanQrCodeReq extends Message<ScanQrCodeReq, ScanQrCodeReq.Builder> {
    public static final ProtoAdapter<ScanQrCodeReq> ADAPTER = new ProtoAdapter_ScanQrCodeReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_QR_CODE = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String qrCode;

    public ScanQrCodeReq(Long uuid, String qrCode) {
        this(uuid, qrCode, ByteString.EMPTY);
    }

    public ScanQrCodeReq(Long uuid, String qrCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.qrCode = qrCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.qrCode = this.qrCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ScanQrCodeReq)) return false;
        ScanQrCodeReq o = (ScanQrCodeReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid)
                && Internal.equals(this.qrCode, o.qrCode);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.qrCode != null ? this.qrCode.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.qrCode != null) builder.append(", qrCode=").append(this.qrCode);
        return builder.replace(0, 2, "ScanQrCodeReq{").append('}').toString();
    }

    public static final ScanQrCodeReq parseFrom(byte[] data) throws IOException {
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

    public String getQrCode() {
        if (this.qrCode == null) return DEFAULT_QR_CODE;
        return this.qrCode;
    }

    public boolean hasQrCode() {
        return this.qrCode != null;
    }

    public static final class Builder extends Message.Builder<ScanQrCodeReq, Builder> {
        public Long uuid;
        public String qrCode;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setQrCode(String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        @Override
        public ScanQrCodeReq build() {
            if (this.uuid == null || this.qrCode == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.qrCode, "qrCode");
            }
            return new ScanQrCodeReq(this.uuid, this.qrCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ScanQrCodeReq extends ProtoAdapter<ScanQrCodeReq> {
        ProtoAdapter_ScanQrCodeReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ScanQrCodeReq.class);
        }

        @Override
        public int encodedSize(ScanQrCodeReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.qrCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ScanQrCodeReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.qrCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ScanQrCodeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setQrCode(ProtoAdapter.STRING.decode(reader)); break;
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
        public ScanQrCodeReq redact(ScanQrCodeReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
