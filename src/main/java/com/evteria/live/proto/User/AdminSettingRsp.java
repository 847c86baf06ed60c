/*
 * Defines the AdminSettingRsp response message, which holds a single unsigned 32-bit retCode as
 * field 1, and its Wire codec. parseFrom and the ADAPTER decode bytes into a Builder and build a
 * message; field numbers other than 1 are kept as unknown fields and written back when encoding.
 * retCode is annotated as required, but build performs no presence check, so a decoded message may
 * have a null retCode. hasRetCode tells whether it was sent, and getRetCode substitutes 0 when it
 * was not.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class AdminSettingRsp extends Message<AdminSettingRsp, AdminSettingRsp.Builder> {
    /**
     * Codec used by parseFrom and by the Message superclass.
     */
    public static final ProtoAdapter<AdminSettingRsp> ADAPTER = new AdminSettingRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;

    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public AdminSettingRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * Accepts a null retCode; nothing in this class rejects it.
     */
    public AdminSettingRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    /**
     * Decodes a whole encoded message; malformed input surfaces as an IOException, and an empty
     * array yields a message with a null retCode.
     */
    public static final AdminSettingRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        // Copies retCode and unknown fields so the builder can rebuild an equal message or an
        // altered copy.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AdminSettingRsp)) {
            return false;
        }
        AdminSettingRsp o = (AdminSettingRsp) other;
        // retCode is compared null-safely, since build does not require it.
        return (unknownFields().equals(o.unknownFields())) &&
                (com.squareup.wire.internal.Internal.equals(retCode, o.retCode));
    }

    @Override
    public int hashCode() {
        // Caches the hash in the superclass field, where 0 means not yet computed, so an actual
        // result of 0 is recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = (result * 37) + (retCode != null ? retCode.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Always appended, even when null, so the replace below always has a leading ", " to swap
        // for the class prefix: retCode 2 prints as AdminSettingRsp{retCode=2}.
        builder.append(", retCode=").append(retCode);
        return builder.replace(0, 2, "AdminSettingRsp{")
                .append('}').toString();
    }

    public Integer getRetCode() {
        // Returns 0 for an absent retCode, which a caller cannot tell apart from a sent 0 without
        // hasRetCode.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class AdminSettingRspAdapter extends ProtoAdapter {
        public AdminSettingRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminSettingRsp.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (AdminSettingRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((AdminSettingRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((AdminSettingRsp) value);
        }

        public int encodedSizeOf(AdminSettingRsp value) {
            // A null retCode adds no bytes, so a message with nothing set encodes to just its
            // unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) +
                    (value.unknownFields().size());
        }

        public void encodeMessage(ProtoWriter writer, AdminSettingRsp value) throws IOException {
            // Writes nothing for field 1 when retCode is null, then appends the preserved unknown
            // bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        public AdminSettingRsp decodeMessage(ProtoReader reader) throws IOException {
            AdminSettingRsp.Builder builder = new AdminSettingRsp.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of the message; a repeated tag 1 keeps the last
                // value read.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is decoded with the raw adapter for its wire encoding and
                        // kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction only strips unknown fields; retCode is copied as is.
         */
        public AdminSettingRsp redactMessage(AdminSettingRsp value) {
            AdminSettingRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<AdminSettingRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public AdminSettingRsp build() {
            return new AdminSettingRsp(retCode, super.buildUnknownFields());
        }
    }
}
