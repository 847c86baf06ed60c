/*
 * Holds one optional sender id (tag 1) and a repeated list of unsigned 64-bit ids (tag 2) as an
 * immutable Wire protobuf message, and converts it to bytes. The constructor stores an
 * unmodifiable copy of the list, so vuids is never null and the message cannot change after
 * building. The Builder keeps a mutable list that decodeRequest appends to once per decoded
 * element. build() passes that list back to the constructor for copying. Tags other than 1 and 2
 * are retained as unknown bytes and re-emitted by encode.
 */
package com.evteria.live.proto.Signal;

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

public final class RelationOnlineStatusRequest extends Message<RelationOnlineStatusRequest, RelationOnlineStatusRequest.Builder> {
    public static final ProtoAdapter<RelationOnlineStatusRequest> ADAPTER = new RelationOnlineStatusRequestAdapter();
    public static final Long DEFAULT_FROMVUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fromVuid;
    /**
     * REPEATED means each element goes on the wire under tag 2, and list order is preserved
     * through encoding and decoding.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> vuids;

    public RelationOnlineStatusRequest(Long fromVuid, List<Long> vuids) {
        this(fromVuid, vuids, ByteString.EMPTY);
    }

    public RelationOnlineStatusRequest(Long fromVuid, List<Long> vuids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fromVuid = fromVuid;
        // Copies the list into an immutable one. Later changes to the caller's or builder's list
        // do not show in this message, and equals and hashCode can rely on vuids being non-null.
        this.vuids = Internal.immutableCopyOf("vuids", vuids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fromVuid = this.fromVuid;
        // Gives the builder its own mutable copy, because the message's list is immutable and
        // decodeRequest and addAllVuids add to the builder's list.
        builder.vuids = Internal.copyOf("vuids", this.vuids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RelationOnlineStatusRequest)) {
            return false;
        }
        RelationOnlineStatusRequest o = (RelationOnlineStatusRequest) other;
        // Lists compare element by element in order, so [1, 2] and [2, 1] make unequal requests.
        // An empty list equals another empty list.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.fromVuid, o.fromVuid) && this.vuids.equals(o.vuids)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = unknownFields().hashCode();
        int hashCode = ((result * 37) + (this.fromVuid != null ? this.fromVuid.hashCode() : 0)) * 37;
        // The list hash is folded last as (unknownHash * 37 + fromVuidHash) * 37 + listHash, with
        // a null fromVuid counting as 0.
        result = hashCode + this.vuids.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.fromVuid != null) {
            builder.append(", fromVuid=");
            builder.append(this.fromVuid);
        }
        // An empty list is left out of the text, so a request with only fromVuid 4 prints as
        // "RelationOnlineStatusRequest{fromVuid=4}".
        if (!this.vuids.isEmpty()) {
            builder.append(", vuids=");
            builder.append(this.vuids);
        }
        return builder.replace(0, 2, "RelationOnlineStatusRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class RelationOnlineStatusRequestAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeRequest(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (RelationOnlineStatusRequest) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((RelationOnlineStatusRequest) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((RelationOnlineStatusRequest) value);
        }

        public RelationOnlineStatusRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RelationOnlineStatusRequest.class);
        }

        public int encodedSize(RelationOnlineStatusRequest value) {
            // The repeated adapter sums the size of every element with its tag. An empty list adds
            // 0 bytes, so the size then comes from fromVuid and the unknown fields alone.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fromVuid) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.vuids)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RelationOnlineStatusRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fromVuid);
            // Writes every list element under tag 2 in order. An empty list writes nothing, and
            // the request then decodes back with an empty list.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.vuids);
            writer.writeBytes(value.unknownFields());
        }

        public RelationOnlineStatusRequest decodeRequest(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setFromVuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            // Each tag 2 occurrence appends one element to the builder's list
                            // instead of replacing it. Three occurrences with values 5, 6 and 5
                            // yield [5, 6, 5], so duplicates are kept.
                            builder.vuids.add(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public RelationOnlineStatusRequest redact(RelationOnlineStatusRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RelationOnlineStatusRequest, Builder> {
        public Long fromVuid;
        /**
         * Starts as an empty mutable list, so decodeRequest and addAllVuids can append without a
         * null check.
         */
        public List<Long> vuids = Internal.newMutableList();

        public Builder setFromVuid(Long fromVuid) {
            this.fromVuid = fromVuid;
            return this;
        }

        public Builder addAllVuids(List<Long> vuids) {
            // This rejects null elements and appends them to the vuids already present. Later
            // changes to the given list do not affect the builder.
            Internal.checkElementsNotNull(vuids);
            this.vuids.addAll(vuids);
            return this;
        }

        @Override
        public RelationOnlineStatusRequest build() {
            // The constructor copies this list, so changing the builder after build() does not
            // affect the returned request.
            return new RelationOnlineStatusRequest(this.fromVuid, this.vuids, super.buildUnknownFields());
        }
    }
}
