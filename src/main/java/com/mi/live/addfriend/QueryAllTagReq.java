/*
 * An immutable Wire protobuf message carrying one required unsigned 64-bit uuid at tag 1, plus
 * unknown fields. Builder.buildMessage refuses to build without a uuid, and the adapter's
 * decodeFrom goes through it, so decoding input that lacks tag 1 throws. encodeTo writes the uuid
 * and then the unknown bytes, and equals and the cached hash cover both.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class QueryAllTagReq extends Message<QueryAllTagReq, QueryAllTagReq.Builder> {
    public static final ProtoAdapter<QueryAllTagReq> ADAPTER = new QueryAllTagReqAdapter();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * No null check here; equals and hashCode call uuid methods directly, so they work only with a
     * non-null uuid, which Builder.buildMessage ensures.
     */
    public QueryAllTagReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * A fresh builder holding the uuid reference and the unknown fields; this instance stays
     * unchanged when the builder is edited.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryAllTagReq)) {
            return false;
        }
        QueryAllTagReq o = (QueryAllTagReq) other;
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // A 0 in the inherited cache means not yet computed. The result is unknownHash*37 +
        // uuid.hashCode(), e.g. unknownHash*37 + 5 for uuid 5, since a Long below 2^32 hashes to
        // itself.
        if (hashCode != 0) {
            return hashCode;
        }
        hashCode = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints QueryAllTagReq{uuid=5} for uuid 5 by replacing the leading ", " with the class
        // name.
        builder.append(", uuid=");
        builder.append(this.uuid);
        return builder.replace(0, 2, "QueryAllTagReq{").append('}').toString();
    }

    private static final class QueryAllTagReqAdapter extends ProtoAdapter<QueryAllTagReq> {
        @Override
        public QueryAllTagReq decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, QueryAllTagReq value) throws IOException {
            encodeTo(writer, value);
        }

        @Override
        public int encodedSize(QueryAllTagReq value) {
            return sizeOf(value);
        }

        @Override
        public QueryAllTagReq redact(QueryAllTagReq value) {
            return withoutUnknownFields(value);
        }

        public QueryAllTagReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryAllTagReq.class);
        }

        public int sizeOf(QueryAllTagReq value) {
            // The uuid's tagged size plus the raw unknown bytes; this must stay in step with
            // encodeTo.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, QueryAllTagReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        public QueryAllTagReq decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tags other than 1 are preserved as unknown fields; a repeated tag 1 keeps
                    // the last value.
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    // Throws through buildMessage when no tag 1 was read.
                    return builder.buildMessage();
                }
            }
        }

        public QueryAllTagReq withoutUnknownFields(QueryAllTagReq value) {
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            // Rebuilding runs the required-field check again, which passes because value already
            // has a uuid.
            return builder.buildMessage();
        }
    }

    public static final class Builder extends Message.Builder<QueryAllTagReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public QueryAllTagReq build() {
            return buildMessage();
        }

        public QueryAllTagReq buildMessage() {
            // Only uuid is checked, and the thrown exception names it.
            if (this.uuid != null) {
                return new QueryAllTagReq(this.uuid, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }

}
