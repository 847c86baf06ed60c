/*
 * Defines the request message that carries one optional unsigned 64-bit uuid (tag 1) and converts
 * it to and from the protobuf wire format with the Wire library. The nested adapter does the work:
 * encodedSize and encode write the uuid and then any preserved unknown bytes, and decode rebuilds
 * an instance through the Builder. Instances are immutable. newBuilder copies their state into a
 * mutable Builder, and build turns that back into a fresh message.
 */
package com.xiaomi.channel.proto.MitalkOfficial;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOssNotifyReq extends Message<GetOssNotifyReq, GetOssNotifyReq.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * This single adapter instance is passed to the Message superclass in the constructor and is
     * used by toByteArray, so every encode of this type goes through it.
     */
    public static final ProtoAdapter<GetOssNotifyReq> ADAPTER = new ProtoAdapter_GetOssNotifyReq();
    public static final Long DEFAULT_UUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    private static final class ProtoAdapter_GetOssNotifyReq extends ProtoAdapter<GetOssNotifyReq> {
        public ProtoAdapter_GetOssNotifyReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOssNotifyReq.class);
        }

        @Override
        public int encodedSize(GetOssNotifyReq value) {
            GetOssNotifyReq value2 = value;
            // A null uuid contributes 0 bytes. For uuid = 300, the result is 1 key byte for tag 1
            // plus 2 varint bytes, giving 3, plus the length of any retained unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value2.uuid) + value2.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOssNotifyReq value) throws IOException {
            GetOssNotifyReq value2 = value;
            // Unknown fields are written after the known field, so tags that this class does not
            // model pass through a decode and encode round trip.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value2.uuid);
            writer.writeBytes(value2.unknownFields());
        }

        @Override
        public GetOssNotifyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Fields may arrive in any order, and a repeated tag 1 replaces the earlier value;
                // -1 means the enclosing message is exhausted.
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw in the builder instead of being dropped,
                        // so they survive re-encoding and count in equals.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetOssNotifyReq redact(GetOssNotifyReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are removed; uuid is kept as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetOssNotifyReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long value) {
            this.uuid = value;
            return this;
        }

        @Override
        public GetOssNotifyReq build() {
            // The unknown-field bytes collected during decode or copied by newBuilder are frozen
            // into the new immutable instance here.
            return new GetOssNotifyReq(this.uuid, super.buildUnknownFields());
        }
    }

    public GetOssNotifyReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetOssNotifyReq(Long uuid, ByteString unknownFields) {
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
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOssNotifyReq)) {
            return false;
        }
        GetOssNotifyReq o = (GetOssNotifyReq) other;
        // Two messages are equal only if their uuids match, with null treated as equal to null,
        // and their raw unknown-field bytes also match.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; a computed value of 0 cannot be told
        // apart from "not yet computed", so it is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int result2 = unknownFields().hashCode() * 37;
        if (this.uuid != null) {
            i = this.uuid.hashCode();
        } else {
            i = 0;
        }
        // For uuid = 5 this is unknownHash * 37 + 5, and a null uuid adds 0.
        result = result2 + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        // Each field is appended with a leading ", ", and replace swaps the first two characters
        // for the prefix; with no uuid the builder is empty and the result is GetOssNotifyReq{}.
        return builder.replace(0, 2, "GetOssNotifyReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
