/*
 * Defines an immutable Wire protobuf request message whose only field is a repeated list of uint64
 * values named uuids. A Builder starts with an empty mutable list, which decoding or addAllUuids
 * appends to, and build passes it to the constructor, which stores it through
 * Internal.immutableCopyOf. The nested adapter writes each uuid as its own tag-1 entry and reads
 * them back in order. Unrecognised tags are kept as unknown fields and written out again on
 * encode.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetOwnGroupReq extends Message<GetOwnGroupReq, GetOwnGroupReq.Builder> {
    public static final ProtoAdapter<GetOwnGroupReq> ADAPTER = new ProtoAdapter_GetOwnGroupReq();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> uuids;

    public GetOwnGroupReq(List<Long> uuids) {
        this(uuids, ByteString.EMPTY);
    }

    public GetOwnGroupReq(List<Long> uuids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list stored here comes from Internal.immutableCopyOf, which is why appends happen on
        // the builder and never on a message.
        this.uuids = Internal.immutableCopyOf("uuids", uuids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Hands the builder a list of its own to append to, leaving this message's list untouched.
        builder.uuids = Internal.copyOf("uuids", this.uuids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOwnGroupReq)) {
            return false;
        }
        GetOwnGroupReq o = (GetOwnGroupReq) other;
        // Lists match only if they hold equal values in the same order.
        if (!(unknownFields().equals(o.unknownFields()) && this.uuids.equals(o.uuids))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, and in that case the hash is rebuilt from
        // the unknown fields times 37 plus the list hash.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.uuids.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With an empty list nothing is appended, and replace on the empty text still yields
        // GetOwnGroupReq{}.
        if (!this.uuids.isEmpty()) {
            builder.append(", uuids=");
            builder.append(this.uuids);
        }
        return builder.replace(0, 2, "GetOwnGroupReq{").append('}').toString();
    }

    private static final class ProtoAdapter_GetOwnGroupReq extends ProtoAdapter {
        public ProtoAdapter_GetOwnGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnGroupReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeTo(writer, (GetOwnGroupReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((GetOwnGroupReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((GetOwnGroupReq) value);
        }

        public int encodedSize(GetOwnGroupReq value) {
            // Each element costs its own key byte plus its varint; for uuids 7 and 300 that is 2 +
            // 3 = 5 bytes.
            return ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(1, value.uuids) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, GetOwnGroupReq value) throws IOException {
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 1, value.uuids);
            writer.writeBytes(value.unknownFields());
        }

        public GetOwnGroupReq decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag-1 entry appends one value, so the list keeps the order in which the
                    // values arrived.
                    builder.uuids.add(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public GetOwnGroupReq redact(GetOwnGroupReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are stripped; the uuid values stay as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOwnGroupReq, Builder> {
        public List<Long> uuids;

        public Builder() {
            this.uuids = Internal.newMutableList();
        }

        /**
         * This appends to the builder's list. A null element throws.
         */
        public Builder addAllUuids(List<Long> uuids) {
            Internal.checkElementsNotNull(uuids);
            this.uuids.addAll(uuids);
            return this;
        }

        @Override
        public GetOwnGroupReq build() {
            // No check is made, so an empty list builds a valid message that encodes to no bytes
            // beyond any unknown fields.
            return new GetOwnGroupReq(this.uuids, super.buildUnknownFields());
        }
    }

}
