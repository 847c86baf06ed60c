/*
 * Holds a request with one required unsigned 64-bit uuid and converts it to and from protobuf
 * bytes using the Wire library. Builder collects the uuid, and its build() throws when the uuid is
 * null; toByteArray encodes through MessageAdapter.write. MessageAdapter.read decodes tag 1 into
 * the Builder, stores any other tag as a raw unknown field that is written back on the next
 * encode, and finishes with the same build() check, so decoding input without a uuid fails.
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

public final class GetTrashBinListReq extends Message<GetTrashBinListReq, GetTrashBinListReq.Builder> {
    /**
     * Passed to Message by each constructor, so every instance encodes and decodes through this
     * adapter.
     */
    public static final ProtoAdapter<GetTrashBinListReq> ADAPTER = new MessageAdapter();

    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * A signed Long holds the unsigned value, so uuids of 2^63 or more appear negative; for
     * example, 2^63 reads back as Long.MIN_VALUE.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    // Reads and writes this message in the protobuf wire format.
    private static final class MessageAdapter extends ProtoAdapter {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTrashBinListReq.class);
        }

        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            return read(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object value) throws IOException {
            write(protoWriter, (GetTrashBinListReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((GetTrashBinListReq) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((GetTrashBinListReq) value);
        }

        public int sizeOf(GetTrashBinListReq getTrashBinListReq) {
            // For example, uuid=1 gives one key byte plus one value byte, 2 bytes, before any
            // unknown-field bytes are added.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getTrashBinListReq.uuid) + getTrashBinListReq.unknownFields().size();
        }

        public void write(ProtoWriter protoWriter, GetTrashBinListReq getTrashBinListReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, getTrashBinListReq.uuid);
            // Unknown fields go after the uuid, so fields captured during decoding are kept on
            // re-encode.
            protoWriter.writeBytes(getTrashBinListReq.unknownFields());
        }

        public GetTrashBinListReq read(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // When the message ends, build() throws if tag 1 never appeared.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    // Tags other than 1 are stored in their raw encoding rather than dropped.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // If tag 1 appears twice, the last value wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                }
            }
        }

        /**
         * Called by redact. It copies the uuid, clears only the unknown fields, and rebuilds, so
         * the required check passes.
         */
        public GetTrashBinListReq withoutUnknownFields(GetTrashBinListReq getTrashBinListReq) {
            Builder newBuilder = getTrashBinListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetTrashBinListReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetTrashBinListReq(Long uuid, ByteString unknownFields) {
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
        // Relies on uuid being non-null, as build() ensures. Messages with the same uuid but
        // different unknown fields are not equal.
        return obj == this
                || (obj instanceof GetTrashBinListReq
                && unknownFields().equals(((GetTrashBinListReq) obj).unknownFields())
                && this.uuid.equals(((GetTrashBinListReq) obj).uuid));
    }

    @Override
    public int hashCode() {
        // 0 in the cached hashCode field means not yet computed, so a true hash of 0 is recomputed
        // each time.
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
        // replace swaps the leading ", " for the class prefix, giving for example
        // "GetTrashBinListReq{uuid=7}".
        return stringBuilder.replace(0, 2, "GetTrashBinListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetTrashBinListReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetTrashBinListReq build() {
            if (this.uuid == null) {
                // The value-name pair lets the exception report uuid as the missing field.
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
            }
            return new GetTrashBinListReq(this.uuid, super.buildUnknownFields());
        }
    }
}
