/*
 * Models a protobuf request with two required fields, a uint64 uuid and a qrCode string, and
 * encodes or decodes it with the Wire library. Builder.build rejects a message lacking either
 * field, and the adapter's readFrom funnels every decode through that build, so decoded instances
 * carry both values. toByteArray encodes through the shared ADAPTER, whose writeTo writes both
 * fields unconditionally and then any preserved unknown bytes.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ConfirmByQrCodeReq extends Message<ConfirmByQrCodeReq, ConfirmByQrCodeReq.Builder> {
    /**
     * Shared codec handed to the superclass and used by toByteArray.
     */
    public static final ProtoAdapter<ConfirmByQrCodeReq> ADAPTER = new ConfirmByQrCodeReqAdapter();
    public static final String DEFAULT_QRCODE = "";
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Both fields are required: build throws when either is null, and equals, hashCode and the
     * adapter use them without null checks.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String qrCode;
    /**
     * The uint64 value is carried in a signed Long, so wire values above Long.MAX_VALUE read back
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public ConfirmByQrCodeReq(Long uuid, String qrCode) {
        this(uuid, qrCode, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the raw bytes of unrecognised tags so they survive re-encoding; the
     * two-argument constructor passes ByteString.EMPTY.
     */
    public ConfirmByQrCodeReq(Long uuid, String qrCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.qrCode = qrCode;
    }

    /**
     * Copies both fields and the unknown bytes, so newBuilder().build() equals this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.qrCode = this.qrCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConfirmByQrCodeReq)) {
            return false;
        }
        ConfirmByQrCodeReq o = (ConfirmByQrCodeReq) other;
        // Plain equals is used on both fields, relying on their being non-null as build requires.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.qrCode.equals(o.qrCode)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Hash cached in the field inherited from Message, where 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds with multiplier 37. With unknown hash U, uuid 7 (whose Long hash is 7) and qrCode
        // hash Q, the result is (U*37 + 7)*37 + Q.
        result = ((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37;
        int hashCode = this.qrCode.hashCode();
        hashCode += result;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", qrCode=");
        builder.append(this.qrCode);
        // The leading ", " is replaced with the class prefix. For example, uuid 7 and qrCode "abc"
        // print as ConfirmByQrCodeReq{uuid=7, qrCode=abc}.
        return builder.replace(0, 2, "ConfirmByQrCodeReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Bridges Wire's untyped callbacks to the typed helpers by casting; redact only removes
     * unknown fields.
     */
    private static final class ConfirmByQrCodeReqAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (ConfirmByQrCodeReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((ConfirmByQrCodeReq) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((ConfirmByQrCodeReq) value);
        }

        public ConfirmByQrCodeReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ConfirmByQrCodeReq.class);
        }

        public int computeSize(ConfirmByQrCodeReq value) {
            // There are no null branches: both fields are counted, matching the two unconditional
            // writes in writeTo.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.qrCode)) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, ConfirmByQrCodeReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.qrCode);
            writer.writeBytes(value.unknownFields());
        }

        public ConfirmByQrCodeReq readFrom(ProtoReader reader) throws IOException {
            // The token from beginMessage must reach endMessage once nextTag returns -1 for the
            // end of this message.
            long token = reader.beginMessage();
            Builder builder = new Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build throws if tag 1 or tag 2 never appeared, so incomplete input fails to
                    // decode.
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last one wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setQrCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw according to their encoding and kept, so they
                        // are re-emitted on encode.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public ConfirmByQrCodeReq withoutUnknownFields(ConfirmByQrCodeReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ConfirmByQrCodeReq, Builder> {
        public String qrCode;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setQrCode(String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        @Override
        public ConfirmByQrCodeReq build() {
            // Checks both required fields together; missingRequiredFields receives each value
            // paired with its name to build the exception it throws.
            if (this.uuid == null || this.qrCode == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid", this.qrCode, "qrCode");
            }
            return new ConfirmByQrCodeReq(this.uuid, this.qrCode, super.buildUnknownFields());
        }
    }
}
