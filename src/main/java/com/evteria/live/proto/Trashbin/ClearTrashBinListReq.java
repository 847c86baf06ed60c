/*
 * Holds a request with one required unsigned 64-bit uuid and converts it to and from protobuf
 * bytes using the Wire library. A caller builds it through Builder, whose build() throws if uuid
 * is null, and encodes it with toByteArray(), which goes through MessageAdapter.write.
 * MessageAdapter.read decodes tag 1 into the uuid, keeps any other tag as a raw unknown field, and
 * finishes with the same build() check, so decoding input without tag 1 fails instead of producing
 * a message without a uuid.
 */
package com.evteria.live.proto.Trashbin;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ClearTrashBinListReq extends Message<ClearTrashBinListReq, ClearTrashBinListReq.Builder> {
    /**
     * The constructors hand this adapter to Message, so every instance is encoded and decoded by
     * it.
     */
    public static final ProtoAdapter<ClearTrashBinListReq> ADAPTER = new MessageAdapter();

    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * Stored as a signed Long, so uuids of 2^63 and above appear negative in Java; 2^64-1, for
     * example, reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    // Reads and writes this message in the protobuf wire format.
    private static final class MessageAdapter extends ProtoAdapter {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearTrashBinListReq.class);
        }

        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            return read(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object value) throws IOException {
            write(protoWriter, (ClearTrashBinListReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((ClearTrashBinListReq) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((ClearTrashBinListReq) value);
        }

        public int sizeOf(ClearTrashBinListReq clearTrashBinListReq) {
            // One key byte plus the uuid's varint plus the unknown-field bytes; for example,
            // uuid=300 gives 1+2 = 3 bytes with no unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, clearTrashBinListReq.uuid) + clearTrashBinListReq.unknownFields().size();
        }

        public void write(ProtoWriter protoWriter, ClearTrashBinListReq clearTrashBinListReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, clearTrashBinListReq.uuid);
            // Unknown fields are written after the uuid, so fields captured during decoding are
            // preserved.
            protoWriter.writeBytes(clearTrashBinListReq.unknownFields());
        }

        public ClearTrashBinListReq read(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // At the end of the message, build() throws if no tag 1 was seen, so a message
                // without a uuid cannot be decoded.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    // Any tag other than 1 is read in its raw encoding and stored as an unknown
                    // field instead of being discarded.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // A repeated tag 1 replaces the earlier uuid.
                    builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                }
            }
        }

        /**
         * Called by redact. It copies the uuid, clears only the unknown fields, and rebuilds, so
         * the required check still passes.
         */
        public ClearTrashBinListReq withoutUnknownFields(ClearTrashBinListReq clearTrashBinListReq) {
            Builder newBuilder = clearTrashBinListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ClearTrashBinListReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public ClearTrashBinListReq(Long uuid, ByteString unknownFields) {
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
        // uuid.equals assumes a non-null uuid, which build() guarantees. Unknown fields must also
        // match for two messages to be equal.
        return obj == this
                || (obj instanceof ClearTrashBinListReq
                && unknownFields().equals(((ClearTrashBinListReq) obj).unknownFields())
                && this.uuid.equals(((ClearTrashBinListReq) obj).uuid));
    }

    @Override
    public int hashCode() {
        // Cached hash with 0 meaning not yet computed, so a true hash of 0 is recomputed on each
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", uuid=").append(this.uuid);
        // The leading ", " is replaced with the class prefix, giving for example
        // "ClearTrashBinListReq{uuid=42}".
        return stringBuilder.replace(0, 2, "ClearTrashBinListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<ClearTrashBinListReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public ClearTrashBinListReq build() {
            if (this.uuid == null) {
                // The array holds value-name pairs, so the exception names uuid.
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
            }
            return new ClearTrashBinListReq(this.uuid, super.buildUnknownFields());
        }
    }
}
