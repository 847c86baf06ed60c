/*
 * Models a protobuf message, built on the Wire runtime, that holds one required unsigned 64-bit
 * field, red_packet_id. Values are assembled in the nested Builder, whose build() refuses to
 * create a message without the id. The static ADAPTER turns instances into bytes and back, and its
 * decode path feeds each parsed field into a fresh Builder before calling build(). Unrecognised
 * tags read from the wire are kept as unknown fields, so encoding a decoded message writes them
 * back unless redact() has stripped them.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetRedPacketRequest extends Message<GetRedPacketRequest, GetRedPacketRequest.Builder> {
    /**
     * A single codec instance is passed to the superclass constructor, so every message of this
     * type encodes and decodes through it.
     */
    public static final ProtoAdapter<GetRedPacketRequest> ADAPTER = new ProtoAdapter_GetRedPacketRequest();
    public static final Long DEFAULT_RED_PACKET_ID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 travels as an unsigned varint, but Java's Long is signed, so wire values of 2^63 or
     * more come back as negative Longs.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;

    public static final class Builder extends Message.Builder<GetRedPacketRequest, Builder> {
        public Long red_packet_id;

        public Builder setRedPacketId(Long red_packet_id) {
            this.red_packet_id = red_packet_id;
            return this;
        }

        @Override
        public GetRedPacketRequest build() {
            // Decoding bytes that lack tag 1 also reaches this check, so such input fails with the
            // exception below instead of yielding a message with a null id.
            if (this.red_packet_id != null) {
                return new GetRedPacketRequest(this.red_packet_id, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.red_packet_id, "red_packet_id");
        }
    }

    public GetRedPacketRequest(Long red_packet_id) {
        this(red_packet_id, ByteString.EMPTY);
    }

    public GetRedPacketRequest(Long red_packet_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.red_packet_id = red_packet_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.red_packet_id = this.red_packet_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetRedPacketRequest)) {
            return false;
        }
        GetRedPacketRequest getRedPacketRequest = (GetRedPacketRequest) obj;
        return unknownFields().equals(getRedPacketRequest.unknownFields()) && this.red_packet_id.equals(getRedPacketRequest.red_packet_id);
    }

    @Override
    public int hashCode() {
        // The superclass field caches the hash, and 0 means not yet computed, so a hash that truly
        // equals 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = (unknownFields().hashCode() * 37) + this.red_packet_id.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading ", " is a placeholder that the replace below swaps for the class name and
        // brace; for id 42 the result is GetRedPacketRequest{red_packet_id=42}.
        sb.append(", red_packet_id=");
        sb.append(this.red_packet_id);
        StringBuilder replace = sb.replace(0, 2, "GetRedPacketRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetRedPacketRequest extends ProtoAdapter<GetRedPacketRequest> {
        public ProtoAdapter_GetRedPacketRequest() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetRedPacketRequest.class);
        }

        @Override
        public int encodedSize(GetRedPacketRequest getRedPacketRequest) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getRedPacketRequest.red_packet_id) + getRedPacketRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRedPacketRequest getRedPacketRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getRedPacketRequest.red_packet_id);
            writer.writeBytes(getRedPacketRequest.unknownFields());
        }

        @Override
        public GetRedPacketRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag() returns -1 once the message's bytes are used up. If tag 1 appears
                // twice, the later value overwrites the earlier one through the setter.
                if (tag != -1) {
                    if (tag != 1) {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setRedPacketId(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetRedPacketRequest redact(GetRedPacketRequest getRedPacketRequest) {
            Builder newBuilder = getRedPacketRequest.newBuilder();
            // Only unknown fields are dropped; the id is copied through unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
