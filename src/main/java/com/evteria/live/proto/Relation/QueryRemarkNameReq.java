/*
 * Holds a request carrying one uuid, an unsigned 64-bit value under protobuf tag 1, as an
 * immutable Wire message. The Builder is where the required uuid is enforced: build() throws when
 * uuid is unset, and decode ends in build(), so bytes lacking tag 1 fail to parse. The nested
 * adapter in ADAPTER reads and writes the tag and carries unrecognised tags through as unknown
 * fields; toByteArray encodes through it.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class QueryRemarkNameReq extends Message<QueryRemarkNameReq, QueryRemarkNameReq.Builder> {
    public static final ProtoAdapter<QueryRemarkNameReq> ADAPTER = new QueryRemarkNameReqAdapter();

    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Unsigned 64-bit held in a signed Long, so values of 2^63 and above read as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public QueryRemarkNameReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    /**
     * The constructor itself does not check uuid; only Builder.build() rejects null.
     */
    public QueryRemarkNameReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryRemarkNameReq)) {
            return false;
        }
        QueryRemarkNameReq o = (QueryRemarkNameReq) other;
        // uuid is compared directly rather than null-safely; messages from build() or decode carry
        // a non-null uuid.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Same multiply-by-37 fold as the other messages, cached in the inherited hashCode
            // field where 0 means not yet computed.
            result = result * 37 + uuid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(uuid);
        // Swaps the leading ", " for the prefix, so uuid 42 prints QueryRemarkNameReq{uuid=42}.
        return builder.replace(0, 2, "QueryRemarkNameReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<QueryRemarkNameReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public QueryRemarkNameReq build() {
            if (uuid == null) {
                // Builds the missing-field exception naming uuid; decode ends here too, so parsing
                // bytes without tag 1 fails the same way.
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid");
            }
            return new QueryRemarkNameReq(uuid, super.buildUnknownFields());
        }
    }

    private static final class QueryRemarkNameReqAdapter extends ProtoAdapter<QueryRemarkNameReq> {
        public QueryRemarkNameReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, QueryRemarkNameReq.class);
        }

        @Override
        public int encodedSize(QueryRemarkNameReq value) {
            // Must match encode byte for byte, since it becomes the length prefix when this
            // message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QueryRemarkNameReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public QueryRemarkNameReq decode(ProtoReader reader) throws IOException {
            QueryRemarkNameReq.Builder builder = new QueryRemarkNameReq.Builder();
            long token = reader.beginMessage();
            int tag;
            // Reads until -1 marks the end; a repeated tag 1 keeps the last value and other tags
            // become unknown fields.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public QueryRemarkNameReq redact(QueryRemarkNameReq value) {
            QueryRemarkNameReq.Builder builder = value.newBuilder();
            // uuid is kept; redaction only drops unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
