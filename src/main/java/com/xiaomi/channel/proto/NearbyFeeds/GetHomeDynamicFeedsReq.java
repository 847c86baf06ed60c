/*
 * Holds an immutable request with just a user id and a paging start value, and converts it to and
 * from protobuf bytes with the Wire library. A Builder or a constructor creates it. The nested
 * adapter writes uuid as tag 1 and start as tag 2, then any unknown-field bytes kept from
 * decoding. Its decode loop reads tags back into a fresh Builder until the reader reports the end.
 * Both fields are unsigned 64-bit on the wire but held in Long, so values above Long.MAX_VALUE
 * appear negative.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetHomeDynamicFeedsReq extends Message<GetHomeDynamicFeedsReq, GetHomeDynamicFeedsReq.Builder> {
    public static final ProtoAdapter<GetHomeDynamicFeedsReq> ADAPTER = new ProtoAdapter_GetHomeDynamicFeedsReq();
    public static final Long DEFAULT_START = 0L;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declared before uuid but encoded after it, because encode orders fields by tag number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public static final class Builder extends com.squareup.wire.Message.Builder<GetHomeDynamicFeedsReq, Builder> {
        public Long start;
        public Long uuid;

        /**
         * Setters store their argument as is, null included, and return the builder for chaining.
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        @Override
        public GetHomeDynamicFeedsReq build() {
            // Builder values, possibly null, go straight to the constructor together with the
            // unknown fields collected during decode.
            return new GetHomeDynamicFeedsReq(this.uuid, this.start, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomeDynamicFeedsReq extends ProtoAdapter<GetHomeDynamicFeedsReq> {
        public ProtoAdapter_GetHomeDynamicFeedsReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomeDynamicFeedsReq.class);
        }

        @Override
        public int encodedSize(GetHomeDynamicFeedsReq value) {
            // uuid = 1 and start = 0 cost 2 bytes each (tag byte plus one varint byte), 4 in all
            // plus any unknown bytes; a null field adds 0. This must match what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomeDynamicFeedsReq value) throws IOException {
            // Null fields are skipped; unknown bytes follow the known fields so extra tags survive
            // a decode and re-encode.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomeDynamicFeedsReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token is handed back to endMessage so the reader closes exactly this message's
            // bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message, and only then is the builder turned into the
                // result.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // A tag seen twice overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw for their wire type and kept as unknown
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetHomeDynamicFeedsReq redact(GetHomeDynamicFeedsReq value) {
            // Only the unknown fields are dropped; uuid and start are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetHomeDynamicFeedsReq(Long uuid, Long start) {
        this(uuid, start, ByteString.EMPTY);
    }

    public GetHomeDynamicFeedsReq(Long uuid, Long start, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.start = start;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes, so building it unchanged gives a message equal
        // to this one.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.start = this.start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomeDynamicFeedsReq)) {
            return false;
        }
        GetHomeDynamicFeedsReq o = (GetHomeDynamicFeedsReq) other;
        // Unknown bytes count toward equality; Internal.equals treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.start, o.start))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The cached hash lives in the base class field, where 0 means not yet computed, so a hash
        // of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int fieldHash;
        // Computes ((unknown * 37 + uuidHash) * 37) + startHash, with 0 for each null field.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.uuid != null) {
            fieldHash = this.uuid.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (hashCode + fieldHash) * 37;
        if (this.start != null) {
            fieldHash = this.start.hashCode();
        } else {
            fieldHash = 0;
        }
        result += fieldHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // With uuid = 42 and start null, the buffer holds ", uuid=42" and the result is
        // GetHomeDynamicFeedsReq{uuid=42}.
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.start != null) {
            builder.append(", start=");
            builder.append(this.start);
        }
        // The leading ", " is replaced by the message name.
        return builder.replace(0, 2, "GetHomeDynamicFeedsReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes afresh on each call; no bytes are cached.
        return ADAPTER.encode(this);
    }
}
