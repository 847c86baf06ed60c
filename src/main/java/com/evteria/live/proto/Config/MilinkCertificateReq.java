/*
 * Represents a request as an immutable Wire protobuf message holding one optional unsigned 64-bit
 * timestamp, update_ts, plus any unrecognised fields as raw bytes. The private adapter encodes
 * that single tag followed by the unknown bytes, and decodes by filling a Builder and calling
 * build(). toByteArray serialises a request through the same adapter, so encoding and decoding
 * share one field layout.
 */
package com.evteria.live.proto.Config;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MilinkCertificateReq extends Message<MilinkCertificateReq, MilinkCertificateReq.Builder> {
    public static final ProtoAdapter<MilinkCertificateReq> ADAPTER = new ProtoAdapter_MilinkCertificateReq();

    public static final Long DEFAULT_UPDATE_TS = Long.valueOf(0L);

    private static final long serialVersionUID = 0L;

    /**
     * user上次更新证书的时间戳
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long update_ts;

    public MilinkCertificateReq(Long update_ts) {
        // Starts the request with no unknown fields.
        this(update_ts, ByteString.EMPTY);
    }

    public MilinkCertificateReq(Long update_ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.update_ts = update_ts;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown fields into the builder keeps them through a modify-and-rebuild
        // cycle.
        builder.update_ts = this.update_ts;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MilinkCertificateReq)) {
            return false;
        }
        MilinkCertificateReq o = (MilinkCertificateReq) other;
        // Both the unknown bytes and update_ts must match for two requests to be equal. Two
        // requests with a null update_ts compare equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.update_ts, o.update_ts);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The result is cached in the inherited hashCode field, and 0 means it has not been
            // computed yet.
            result = unknownFields().hashCode() * 37 + (this.update_ts != null ? this.update_ts.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.update_ts != null) {
            builder.append(", update_ts=");
            builder.append(this.update_ts);
        }
        // With update_ts=42 the buffer holds ", update_ts=42", and the replace turns it into
        // "MilinkCertificateReq{update_ts=42}". With update_ts null the result is
        // "MilinkCertificateReq{}".
        return builder.replace(0, 2, "MilinkCertificateReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // A null update_ts writes nothing for tag 1, so a request with no field and no unknown
        // bytes encodes to an empty array.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_MilinkCertificateReq extends ProtoAdapter<MilinkCertificateReq> {
        public ProtoAdapter_MilinkCertificateReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MilinkCertificateReq.class);
        }

        @Override
        public int encodedSize(MilinkCertificateReq value) {
            // This must match encode exactly: tag 1 when it is present, plus the raw unknown
            // bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.update_ts) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MilinkCertificateReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.update_ts);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MilinkCertificateReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }

                switch (tag) {
                    case 1:
                        // The builder's setter is setUpdateTs while the field is update_ts. A
                        // repeated tag 1 keeps the last value read.
                        builder.setUpdateTs(ProtoAdapter.UINT64.decode(reader));
                        break;

                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 are kept as raw values of their wire type, so
                        // re-encoding returns them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MilinkCertificateReq redact(MilinkCertificateReq value) {
            Builder builder = value.newBuilder();
            // With no nested messages, redaction only drops the unknown bytes. update_ts passes
            // through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MilinkCertificateReq, Builder> {
        public Long update_ts;

        public Builder setUpdateTs(Long val) {
            this.update_ts = val;
            return this;
        }

        @Override
        public MilinkCertificateReq build() {
            return new MilinkCertificateReq(this.update_ts, super.buildUnknownFields());
        }
    }
}
