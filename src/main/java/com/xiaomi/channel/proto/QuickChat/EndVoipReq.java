/*
 * Holds one optional unsigned 64-bit uuid as an immutable protobuf message and turns it into bytes
 * through the Wire library. The nested adapter does the wire work: encodedSize and encode write
 * field 1 and then any preserved unknown fields, while decode reads tags into a Builder whose
 * build creates the message. newBuilder copies an instance back into a Builder, so changes are
 * made on a copy. toByteArray is the encoding entry point.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class EndVoipReq extends Message<EndVoipReq, EndVoipReq.Builder> {
    public static final ProtoAdapter<EndVoipReq> ADAPTER = new ProtoAdapter_EndVoipReq();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Null means the field is absent, so it is neither written nor counted in the size. The value
     * sits in a signed Long, so unsigned values above Long.MAX_VALUE show up as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    private static final class ProtoAdapter_EndVoipReq extends ProtoAdapter<EndVoipReq> {
        public ProtoAdapter_EndVoipReq() {
            super(FieldEncoding.LENGTH_DELIMITED, EndVoipReq.class);
        }

        @Override
        public int encodedSize(EndVoipReq endVoipReq) {
            // Field 1 costs zero bytes when uuid is null. Otherwise it costs its tag plus its
            // varint. The raw unknown-field bytes are added because encode appends them verbatim.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, endVoipReq.uuid) + endVoipReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EndVoipReq endVoipReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, endVoipReq.uuid);
            writer.writeBytes(endVoipReq.unknownFields());
        }

        @Override
        public EndVoipReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    // Unknown tags are read with their own wire encoding and kept, so re-encoding
                    // carries them through unchanged.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears more than once, each read overwrites the previous one, so
                    // the last value wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public EndVoipReq redact(EndVoipReq endVoipReq) {
            Builder newBuilder = endVoipReq.newBuilder();
            // Only unknown fields are dropped here. The uuid is kept as it is.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<EndVoipReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public EndVoipReq build() {
            return new EndVoipReq(this.uuid, super.buildUnknownFields());
        }
    }

    public EndVoipReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public EndVoipReq(Long uuid, ByteString unknownFields) {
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
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EndVoipReq)) {
            return false;
        }
        EndVoipReq endVoipReq = (EndVoipReq) obj;
        boolean equal = true;
        // Both the unknown fields and the uuid must match. Internal.equals treats two nulls as
        // equal, so two messages without a uuid and with the same unknown fields compare equal.
        if (!(unknownFields().equals(endVoipReq.unknownFields()) && Internal.equals(this.uuid, endVoipReq.uuid))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // real hash of 0 is therefore recomputed on each call. Example: uuid 5 with unknown-field
        // hash h gives h * 37 + 5.
        if (result == 0) {
            int fieldHash;
            int hashCode = unknownFields().hashCode() * 37;
            if (this.uuid != null) {
                fieldHash = this.uuid.hashCode();
            } else {
                fieldHash = 0;
            }
            result = hashCode + fieldHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        // The leading ", " is swapped for the prefix, so uuid 42 gives "EndVoipReq{uuid=42}". With
        // no uuid, the empty builder gives "EndVoipReq{}".
        return stringBuilder.replace(0, 2, "EndVoipReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
