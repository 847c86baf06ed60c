/*
 * Holds a request with one required unsigned 64-bit uuid and converts it to and from protobuf
 * bytes through the Wire library. Callers either fill a Builder, whose build() refuses a missing
 * uuid, or call a constructor directly. toByteArray passes the instance to the shared ADAPTER,
 * which writes tag 1 and then any unknown fields kept from an earlier decode. Decoding goes the
 * other way: the adapter reads tags into a fresh Builder and ends with the same build() check, so
 * bytes without tag 1 fail to decode.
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

public final class UnregisterReq extends Message<UnregisterReq, UnregisterReq.Builder> {
    /**
     * One adapter is shared by every instance; each constructor hands it to the Message base, and
     * toByteArray encodes through it.
     */
    public static final ProtoAdapter<UnregisterReq> ADAPTER = new UnregisterReqAdapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    /**
     * Goes on the wire as a varint under tag 1; Java Long is signed, so an unsigned value above
     * Long.MAX_VALUE reads back as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public UnregisterReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    /**
     * Keeping unknownFields lets fields this class does not know survive a decode then encode
     * round trip.
     */
    public UnregisterReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    /**
     * Copies uuid and the unknown fields into a fresh Builder, so a caller can change a value and
     * rebuild without touching this immutable instance; redact also starts here.
     */
    public UnregisterReq.Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UnregisterReq)) return false;
        UnregisterReq o = (UnregisterReq) other;
        // Compares the unknown-field bytes, then uuid through equals, which dereferences uuid and
        // so relies on the non-null value that build() guarantees.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid);
    }

    @Override
    public int hashCode() {
        // The result is cached in the base class's hashCode field, where 0 means not yet computed,
        // so a hash that comes out as 0 is recomputed on every call. With unknown-field hash U and
        // uuid 7, the result is U * 37 + 7.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        // The text starts as ", uuid=7"; replacing its first two characters gives
        // "UnregisterReq{uuid=7", and the closing brace is appended after that.
        return builder.replace(0, 2, "UnregisterReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<UnregisterReq, UnregisterReq.Builder> {
        public Long uuid;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public UnregisterReq build() {
            // A null uuid fails here with the field name in the exception, whether a caller or
            // decode filled the Builder.
            if (uuid == null) {
                throw Internal.missingRequiredFields(uuid, "uuid");
            }
            return new UnregisterReq(uuid, super.buildUnknownFields());
        }
    }

    private static final class UnregisterReqAdapter extends ProtoAdapter<UnregisterReq> {
        public UnregisterReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UnregisterReq.class);
        }

        @Override
        public int encodedSize(UnregisterReq value) {
            // One key byte for tag 1, plus the varint length of uuid, plus the raw unknown bytes;
            // for uuid 300 that is 1 + 2 = 3 bytes before the unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnregisterReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // The unknown fields are already encoded, so they are copied byte for byte after the
            // known field.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnregisterReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, and the token returned here must be
            // passed back at the end.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last value on the
                        // wire wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 never appeared.
            return builder.build();
        }

        @Override
        public UnregisterReq redact(UnregisterReq value) {
            // Only the unknown fields are removed; uuid carries over unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
