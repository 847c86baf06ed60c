/*
 * Represents a request to clear a group's messages as an immutable protobuf message holding two
 * unsigned 64-bit ids: from under tag 1 and group_id under tag 2, plus any unrecognized fields. A
 * caller sets both through the Builder, builds, and calls toByteArray, which runs the nested
 * adapter's encode; decode reverses this by reading tags into a Builder. newBuilder copies an
 * instance back into a Builder for modified copies.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ClearGroupMessageRequest extends Message<ClearGroupMessageRequest, ClearGroupMessageRequest.Builder> {
    public static final ProtoAdapter<ClearGroupMessageRequest> ADAPTER = new ProtoAdapter_ClearGroupMessageRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);

    /**
     * Null means absent; as a UINT64 in a signed Long, values of 2^63 and above read as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;

    /**
     * Either id may be left null; build checks nothing.
     */
    public static final class Builder extends Message.Builder<ClearGroupMessageRequest, Builder> {
        public Long from;
        public Long group_id;

        public Builder setFrom(Long l) {
            this.from = l;
            return this;
        }

        public Builder setGroupId(Long l) {
            this.group_id = l;
            return this;
        }

        @Override
        public ClearGroupMessageRequest build() {
            // The unknown bytes collected during decoding are carried into the instance.
            return new ClearGroupMessageRequest(this.from, this.group_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearGroupMessageRequest extends ProtoAdapter<ClearGroupMessageRequest> {
        public ProtoAdapter_ClearGroupMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearGroupMessageRequest.class);
        }

        @Override
        public int encodedSize(ClearGroupMessageRequest value) {
            // Absent ids add nothing; each present id adds its tag plus varint length.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.group_id)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearGroupMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            // The ids go out in tag order, then the unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.group_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearGroupMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 ends the loop once the message's bytes are consumed.
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                }
            }
            // Ends the span started by beginMessage before the builder is built.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClearGroupMessageRequest redact(ClearGroupMessageRequest value) {
            Builder newBuilder = value.newBuilder();
            // Both ids survive redaction; only the unknown fields are cleared.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ClearGroupMessageRequest(Long l, Long l2) {
        this(l, l2, ByteString.EMPTY);
    }

    public ClearGroupMessageRequest(Long l, Long l2, ByteString byteString) {
        // Unknown bytes go to the base class first, then the ids are assigned.
        super(ADAPTER, byteString);
        this.from = l;
        this.group_id = l2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClearGroupMessageRequest)) {
            return false;
        }
        ClearGroupMessageRequest o = (ClearGroupMessageRequest) other;
        // Unknown fields must also match, so equal ids alone do not make two requests equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.from, o.from) && Internal.equals(this.group_id, o.group_id);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The cached hash is returned when nonzero; a computed 0 forces a recompute each call.
        if (result != 0) {
            return result;
        }
        int i = 0;
        // Example: unknown-field hash U, from 3 and group_id 9 give (U*37 + 3)*37 + 9.
        result = ((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37;
        if (this.group_id != null) {
            i = this.group_id.hashCode();
        }
        i += result;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=").append(this.from);
        }
        if (this.group_id != null) {
            builder.append(", group_id=").append(this.group_id);
        }
        // Swaps the leading ", " for the class name: from 3 and group_id 9 give
        // ClearGroupMessageRequest{from=3, group_id=9}, and no ids give
        // ClearGroupMessageRequest{}.
        return builder.replace(0, 2, "ClearGroupMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serializes through the shared adapter: both ids, then the unknown bytes.
        return ADAPTER.encode(this);
    }
}
