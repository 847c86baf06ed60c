/*
 * Holds an immutable protobuf message with three fields: an unsigned 64-bit uuid, a qr_code string
 * and an optional from_type string. It converts the message to and from the wire format through
 * Wire. Messages come from the constructors, from a Builder, or from the nested adapter, which
 * reads tags into a Builder and then calls build(). build() rejects a missing uuid or qr_code, so
 * messages made that way carry both, and equals and hashCode rely on that. Tags the adapter does
 * not recognize are kept as unknown-field bytes, written back after the known fields and included
 * in equality.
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

public final class ConfirmLoginByQrCodeReq extends Message<ConfirmLoginByQrCodeReq, ConfirmLoginByQrCodeReq.Builder> {
    public static final ProtoAdapter<ConfirmLoginByQrCodeReq> ADAPTER = new ConfirmLoginByQrCodeReqAdapter();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_QR_CODE = "";
    public static final String DEFAULT_FROM_TYPE = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String qr_code;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String from_type;

    public ConfirmLoginByQrCodeReq(Long uuid, String qrCode, String fromType) {
        this(uuid, qrCode, fromType, ByteString.EMPTY);
    }

    public ConfirmLoginByQrCodeReq(Long uuid, String qrCode, String fromType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.qr_code = qrCode;
        this.from_type = fromType;
    }

    @Override
    public ConfirmLoginByQrCodeReq.Builder newBuilder() {
        ConfirmLoginByQrCodeReq.Builder builder = new ConfirmLoginByQrCodeReq.Builder();
        builder.uuid = this.uuid;
        builder.qr_code = this.qr_code;
        builder.from_type = this.from_type;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ConfirmLoginByQrCodeReq)) {
            return false;
        }
        ConfirmLoginByQrCodeReq confirmLoginByQrCodeReq = (ConfirmLoginByQrCodeReq)object;
        // uuid and qr_code use plain equals because build() guarantees they are non-null, while
        // the optional from_type goes through the null-safe Internal.equals.
        return this.unknownFields().equals(confirmLoginByQrCodeReq.unknownFields()) && this.uuid.equals(confirmLoginByQrCodeReq.uuid) && this.qr_code.equals(confirmLoginByQrCodeReq.qr_code) && Internal.equals(this.from_type, confirmLoginByQrCodeReq.from_type);
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // null from_type contributes 0 to it.
        int result = this.hashCode;
        if (result == 0) {
            result = this.hashCode = ((this.unknownFields().hashCode() * 37 + this.uuid.hashCode()) * 37 + this.qr_code.hashCode()) * 37 + (this.from_type != null ? this.from_type.hashCode() : 0);
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each field is prefixed with ", " so the first two characters can later be swapped for
        // the class name; uuid 7 and qr_code "abc" without from_type give
        // ConfirmLoginByQrCodeReq{uuid=7, qr_code=abc}.
        stringBuilder.append(", uuid=");
        stringBuilder.append(this.uuid);
        stringBuilder.append(", qr_code=");
        stringBuilder.append(this.qr_code);
        if (this.from_type != null) {
            stringBuilder.append(", from_type=");
            stringBuilder.append(this.from_type);
        }
        stringBuilder.replace(0, 2, "ConfirmLoginByQrCodeReq{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Extends the raw ProtoAdapter type, so the typed sizeOf, encodeTo, decodeFrom and
     * stripUnknownFields are reached through the Object-typed overrides at the end, each of which
     * casts and delegates.
     */
    private static final class ConfirmLoginByQrCodeReqAdapter
    extends ProtoAdapter {
        public ConfirmLoginByQrCodeReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConfirmLoginByQrCodeReq.class);
        }

        public int sizeOf(ConfirmLoginByQrCodeReq confirmLoginByQrCodeReq) {
            // Must equal what encodeTo writes: tags 1 to 3 plus the raw unknown bytes; a null
            // from_type adds nothing because Wire's encodedSizeWithTag gives 0 for null.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, confirmLoginByQrCodeReq.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, confirmLoginByQrCodeReq.qr_code) + ProtoAdapter.STRING.encodedSizeWithTag(3, confirmLoginByQrCodeReq.from_type) + confirmLoginByQrCodeReq.unknownFields().size();
        }

        public void encodeTo(ProtoWriter ops, ConfirmLoginByQrCodeReq confirmLoginByQrCodeReq) throws IOException {
            // Known fields are written in tag order and the preserved unknown bytes go last, so a
            // decode then re-encode keeps foreign fields but not their original positions.
            ProtoAdapter.UINT64.encodeWithTag(ops, 1, confirmLoginByQrCodeReq.uuid);
            ProtoAdapter.STRING.encodeWithTag(ops, 2, confirmLoginByQrCodeReq.qr_code);
            ProtoAdapter.STRING.encodeWithTag(ops, 3, confirmLoginByQrCodeReq.from_type);
            ops.writeBytes(confirmLoginByQrCodeReq.unknownFields());
        }

        public ConfirmLoginByQrCodeReq decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once nextTag returns -1 at
            // the end of this message.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                // A repeated tag overwrites the earlier value in the builder, so the last
                // occurrence in the input wins.
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognized tag is read with the raw adapter for its wire encoding
                        // and stored in the builder, so it survives a later encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                    case 3: {
                        builder.setFromType(ProtoAdapter.STRING.decode(reader));
                        continue;
                    }
                    case 2: {
                        builder.setQrCode(ProtoAdapter.STRING.decode(reader));
                        continue;
                    }
                    // tag 1 leaves the switch and is read below
                    case 1: 
                }
                builder.setUuid(ProtoAdapter.UINT64.decode(reader));
            }
            reader.endMessage(token);
            // Throws through build() if tag 1 or tag 2 never appeared in the input.
            return builder.build();
        }

        /**
         * Redaction here only drops unknown fields; uuid, qr_code and from_type are kept as they
         * are.
         */
        public ConfirmLoginByQrCodeReq stripUnknownFields(ConfirmLoginByQrCodeReq confirmLoginByQrCodeReq) {
            Builder builder = confirmLoginByQrCodeReq.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public Object redact(Object object) {
            return this.stripUnknownFields((ConfirmLoginByQrCodeReq)object);
        }

        @Override
        public int encodedSize(Object object) {
            return this.sizeOf((ConfirmLoginByQrCodeReq)object);
        }

        @Override
        public void encode(ProtoWriter ops, Object object) throws IOException {
            this.encodeTo(ops, (ConfirmLoginByQrCodeReq)object);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return this.decodeFrom(reader);
        }
    }

    public static final class Builder
    extends Message.Builder<ConfirmLoginByQrCodeReq, Builder> {
        public Long uuid;
        public String qr_code;
        public String from_type;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setQrCode(String qrCode) {
            this.qr_code = qrCode;
            return this;
        }

        public Builder setFromType(String fromType) {
            this.from_type = fromType;
            return this;
        }

        @Override
        public ConfirmLoginByQrCodeReq build() {
            // Internal.missingRequiredFields builds an exception that names whichever of the two
            // fields is null; from_type is allowed to stay null.
            if (this.uuid == null || this.qr_code == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.qr_code, "qr_code");
            }
            return new ConfirmLoginByQrCodeReq(this.uuid, this.qr_code, this.from_type, super.buildUnknownFields());
        }
    }

}
