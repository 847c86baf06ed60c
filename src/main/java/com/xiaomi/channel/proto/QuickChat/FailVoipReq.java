/*
 * Holds one optional unsigned 64-bit uuid as an immutable protobuf message and encodes it through
 * the Wire library. The nested adapter sizes and writes field 1 followed by preserved unknown
 * fields, and decode reads tags into a Builder whose build creates the message. newBuilder copies
 * an instance back into a Builder so changes happen on a copy. toByteArray hands the message to
 * the adapter to get its bytes.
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

public final class FailVoipReq extends Message<FailVoipReq, FailVoipReq.Builder> {
    public static final ProtoAdapter<FailVoipReq> ADAPTER = new ProtoAdapter_FailVoipReq();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * A null uuid means absent and is skipped when encoding. The value sits in a signed Long, so
     * unsigned values above Long.MAX_VALUE appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    private static final class ProtoAdapter_FailVoipReq extends ProtoAdapter<FailVoipReq> {
        public ProtoAdapter_FailVoipReq() {
            super(FieldEncoding.LENGTH_DELIMITED, FailVoipReq.class);
        }

        @Override
        public int encodedSize(FailVoipReq failVoipReq) {
            // Field 1 contributes zero bytes when uuid is null, otherwise its tag plus varint. The
            // unknown-field bytes count at their raw length, as encode writes them as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, failVoipReq.uuid) + failVoipReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FailVoipReq failVoipReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, failVoipReq.uuid);
            writer.writeBytes(failVoipReq.unknownFields());
        }

        @Override
        public FailVoipReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag gives -1 when the message's bytes run out, which stops the loop.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    // Unrecognized tags are read with their own encoding and stored on the
                    // builder, so they come back out on re-encode.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A second tag 1 replaces the first value, so the last one read is kept.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FailVoipReq redact(FailVoipReq failVoipReq) {
            Builder newBuilder = failVoipReq.newBuilder();
            // Redaction removes only unknown fields and keeps the uuid.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FailVoipReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public FailVoipReq build() {
            return new FailVoipReq(this.uuid, super.buildUnknownFields());
        }
    }

    public FailVoipReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public FailVoipReq(Long uuid, ByteString unknownFields) {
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
        if (!(obj instanceof FailVoipReq)) {
            return false;
        }
        FailVoipReq failVoipReq = (FailVoipReq) obj;
        boolean equal = true;
        // Messages are equal only if both unknown fields and uuid match. Internal.equals makes two
        // null uuids equal.
        if (!(unknownFields().equals(failVoipReq.unknownFields()) && Internal.equals(this.uuid, failVoipReq.uuid))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The inherited hashCode field caches the result, with 0 meaning not computed, so a true
        // hash of 0 is recomputed on every call. Example: uuid 9 with unknown-field hash h gives h
        // * 37 + 9.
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
        // The leading ", " is replaced by the prefix, so uuid 3 gives "FailVoipReq{uuid=3}". An
        // absent uuid leaves the builder empty and gives "FailVoipReq{}".
        return stringBuilder.replace(0, 2, "FailVoipReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
