/*
 * Defines an immutable Wire protobuf request that holds one optional unsigned 64-bit uuid under
 * tag 1. The nested Builder collects the value plus any unknown fields, and build() creates the
 * message; newBuilder() copies a message back into a Builder. toByteArray encodes through ADAPTER.
 * The adapter's decode refills a Builder and keeps any tag other than 1 as an unknown field, so
 * that field survives re-encoding.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetPromoteFeedReq extends Message<GetPromoteFeedReq, GetPromoteFeedReq.Builder> {
    public static final ProtoAdapter<GetPromoteFeedReq> ADAPTER = new ProtoAdapter_GetPromoteFeedReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Null means the field is absent on the wire. Because it travels as a uint64, a value above
     * Long.MAX_VALUE arrives here as a negative Long.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetPromoteFeedReq(Long l) {
        this(l, ByteString.EMPTY);
    }

    public GetPromoteFeedReq(Long uuid, ByteString byteString) {
        super(ADAPTER, byteString);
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
        if (!(obj instanceof GetPromoteFeedReq)) {
            return false;
        }
        GetPromoteFeedReq getPromoteFeedReq = (GetPromoteFeedReq) obj;
        return !unknownFields().equals(getPromoteFeedReq.unknownFields()) || !Internal.equals(this.uuid, getPromoteFeedReq.uuid) ? false : true;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. For
        // uuid 5 the value is unknownFields().hashCode() * 37 + 5.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = ((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0));
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        // Fields are appended behind a leading comma and space, and replace(0, 2, ...) swaps those
        // two characters for the class name. So uuid 7 gives GetPromoteFeedReq{uuid=7}, and no
        // fields give GetPromoteFeedReq{}.
        return stringBuilder.replace(0, 2, "GetPromoteFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetPromoteFeedReq extends ProtoAdapter<GetPromoteFeedReq> {
        public ProtoAdapter_GetPromoteFeedReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPromoteFeedReq.class);
        }

        @Override
        public int encodedSize(GetPromoteFeedReq getPromoteFeedReq) {
            // This must match what encode writes. A uuid of 300 costs one key byte plus two varint
            // bytes, and a null uuid costs nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getPromoteFeedReq.uuid) + getPromoteFeedReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPromoteFeedReq getPromoteFeedReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getPromoteFeedReq.uuid);
            writer.writeBytes(getPromoteFeedReq.unknownFields());
        }

        @Override
        public GetPromoteFeedReq decode(ProtoReader reader) throws IOException {
            FieldEncoding fieldEncoding;
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message opened by beginMessage is used up, and
                // endMessage then needs that same token.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    fieldEncoding = reader.peekFieldEncoding();
                    // Unknown tags are read with the raw adapter for their wire type and kept, so
                    // encode writes them back after uuid.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetPromoteFeedReq redact(GetPromoteFeedReq getPromoteFeedReq) {
            Builder newBuilder = getPromoteFeedReq.newBuilder();
            // Only the unknown fields are dropped; uuid stays.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetPromoteFeedReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetPromoteFeedReq build() {
            return new GetPromoteFeedReq(this.uuid, super.buildUnknownFields());
        }
    }
}
