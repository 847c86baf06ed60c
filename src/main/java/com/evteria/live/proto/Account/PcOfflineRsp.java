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

public final class PcOfflineRsp extends Message<PcOfflineRsp, PcOfflineRsp.Builder> {
    public static final ProtoAdapter<PcOfflineRsp> ADAPTER = new ProtoAdapter_PcOfflineRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RET_CODE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public PcOfflineRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public PcOfflineRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PcOfflineRsp)) return false;
        PcOfflineRsp o = (PcOfflineRsp) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        return builder.replace(0, 2, "PcOfflineRsp{").append('}').toString();
    }

    public static final PcOfflineRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRetCode() {
        if (this.retCode == null) return DEFAULT_RET_CODE;
        return this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public static final class Builder extends Message.Builder<PcOfflineRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public PcOfflineRsp build() {
            if (this.retCode == null) {
                throw Internal.missingRequiredFields(this.retCode, "retCode");
            }
            return new PcOfflineRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PcOfflineRsp extends ProtoAdapter<PcOfflineRsp> {
        ProtoAdapter_PcOfflineRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PcOfflineRsp.class);
        }

        @Override
        public int encodedSize(PcOfflineRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PcOfflineRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PcOfflineRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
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
        public PcOfflineRsp redact(PcOfflineRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
