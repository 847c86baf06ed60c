/*
 * Holds a list of unsigned 64-bit ids as a protobuf message and converts it to and from bytes with
 * the Wire library. The static ADAPTER does all the byte work: encode writes every id under field
 * 1 and then any unknown bytes kept from an earlier decode, while decode fills a Builder tag by
 * tag and ends with build. The fields are final, so newBuilder hands out an editable Builder with
 * the same ids and unknown fields, and build makes a new message from it. equals and hashCode
 * cover both the ids and the unknown fields.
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

public final class GetWhiteListReq extends Message<GetWhiteListReq, GetWhiteListReq.Builder> {
    public static final ProtoAdapter<GetWhiteListReq> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    /**
     * Field 1. Each id is written with its own key, so an empty list adds no bytes for this field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> uuid;

    public GetWhiteListReq(List<Long> uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetWhiteListReq(List<Long> uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = Internal.immutableCopyOf("uuid", uuid);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = Internal.copyOf("uuid", this.uuid);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetWhiteListReq)) {
            return false;
        }
        GetWhiteListReq getWhiteListReq = (GetWhiteListReq) obj;
        if (!unknownFields().equals(getWhiteListReq.unknownFields()) || !this.uuid.equals(getWhiteListReq.uuid)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A stored 0 means the hash has not been computed yet, so a message whose hash really is 0
        // recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example: ids [1, 2] give the list hash 31 * (31 * 1 + 1) + 2 = 994, which is added to 37
        // times the unknown-fields hash.
        i = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!this.uuid.isEmpty()) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        // Each part starts with ", ", and replace swaps those two characters for the class name
        // and brace. With no ids the builder is empty and the result is GetWhiteListReq{}.
        return stringBuilder.replace(0, 2, "GetWhiteListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class Adapter extends ProtoAdapter<GetWhiteListReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetWhiteListReq.class);
        }

        @Override
        public int encodedSize(GetWhiteListReq getWhiteListReq) {
            // For ids [1, 2], each id costs a one-byte key and a one-byte varint, so the field
            // takes 4 bytes before the unknown fields are added.
            return ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(1, getWhiteListReq.uuid) + getWhiteListReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetWhiteListReq getWhiteListReq) throws IOException {
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(protoWriter, 1, getWhiteListReq.uuid);
            protoWriter.writeBytes(getWhiteListReq.unknownFields());
        }

        @Override
        public GetWhiteListReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    // Other tags are read with the encoding they carry and kept, so a later encode
                    // writes them back after the ids.
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.uuid.add(ProtoAdapter.UINT64.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public GetWhiteListReq redact(GetWhiteListReq getWhiteListReq) {
            Builder newBuilder = getWhiteListReq.newBuilder();
            // Only unknown fields are dropped here; the ids stay as they are.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetWhiteListReq, Builder> {
        /**
         * Starts empty. decode appends each decoded id to this list directly, one call per tag-1
         * record.
         */
        public List<Long> uuid = Internal.newMutableList();

        /**
         * Appends to the current list.
         */
        public Builder addAllUuid(List<Long> list) {
            Internal.checkElementsNotNull(list);
            this.uuid.addAll(list);
            return this;
        }

        public GetWhiteListReq build() {
            return new GetWhiteListReq(this.uuid, super.buildUnknownFields());
        }
    }
}
