/*
 * Defines the AdminListReq request message, which carries one required unsigned 64-bit zuid as
 * protobuf field 1, and its Wire codec. Callers set zuid on a Builder and call build, which throws
 * when zuid is missing; toByteArray then hands the message to the shared ADAPTER. Decoding runs
 * the other way: the adapter reads tags into a fresh Builder and finishes with the same build
 * check. Field numbers not known here are kept as unknown fields and written back after zuid on
 * encode.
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

public final class AdminListReq extends Message<AdminListReq, AdminListReq.Builder> {
    /**
     * Shared codec instance passed to the Message superclass; toByteArray and any caller encoding
     * or decoding this type go through it.
     */
    public static final ProtoAdapter<AdminListReq> ADAPTER = new AdminListReqAdapter();

    public static final Long DEFAULT_ZUID = 0L;

    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    /**
     * Convenience constructor for a message with no unknown fields.
     */
    public AdminListReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    /**
     * Stores zuid without a null check; only Builder.build enforces that it is present.
     */
    public AdminListReq(Long zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);

        this.zuid = zuid;
    }

    @Override
    public Builder newBuilder() {
        // Copies zuid and the unknown fields so the builder can rebuild an equal message or a
        // changed copy without touching this one.
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AdminListReq)) {
            return false;
        }
        AdminListReq o = (AdminListReq) other;
        // Dereferences zuid directly, so equality assumes a non-null zuid as produced by
        // Builder.build.
        return (unknownFields().equals(o.unknownFields())) &&
                zuid.equals(o.zuid);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, where 0 means not yet computed; a hash that
        // happens to come out as 0 is simply recomputed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = (result * 37) + zuid.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is replaced by the class prefix below, so zuid 5 prints as
        // AdminListReq{zuid=5}.
        builder.append(", zuid=").append(zuid);
        return builder.replace(0, 2, "AdminListReq{")
                .append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Extends the raw ProtoAdapter type, so each override takes Object and casts; a value of
     * another type fails with ClassCastException.
     */
    private static final class AdminListReqAdapter extends ProtoAdapter {
        public AdminListReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminListReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (AdminListReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((AdminListReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((AdminListReq) value);
        }

        public int encodedSizeOf(AdminListReq value) {
            // Must equal the byte count encodeMessage writes: the tagged varint for zuid plus the
            // raw unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) +
                    (value.unknownFields().size());
        }

        public void encodeMessage(ProtoWriter writer, AdminListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of the message; a repeated tag 1
         * overwrites, so the last value wins.
         */
        public AdminListReq decodeMessage(ProtoReader reader) throws IOException {
            AdminListReq.Builder builder = new AdminListReq.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is decoded with the raw adapter for its wire encoding and
                        // kept, so re-encoding preserves it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws when the input never contained tag 1.
            return builder.build();
        }

        /**
         * Redaction only drops unknown fields; zuid is kept.
         */
        public AdminListReq redactMessage(AdminListReq value) {
            AdminListReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<AdminListReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        @Override
        public AdminListReq build() {
            // Rejects a missing zuid before construction, so built messages always carry one.
            if (zuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{zuid, "zuid"});
            }
            return new AdminListReq(zuid, super.buildUnknownFields());
        }
    }
}
