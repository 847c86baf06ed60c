/*
 * Defines a protobuf message with one required unsigned 64-bit red packet id, built on the Wire
 * runtime. The nested adapter reads bytes tag by tag into a Builder, and build() turns that into
 * an immutable message; toByteArray runs the same adapter the other way. Tags other than 1 are
 * kept as raw unknown fields, so decoding and then encoding writes them back after the id.
 */
package com.xiaomi.channel.proto.redpakect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetRedPacketRequest extends Message<GetRedPacketRequest, GetRedPacketRequest.Builder> {
    public static final ProtoAdapter<GetRedPacketRequest> ADAPTER = new ProtoAdapter_GetRedPacketRequest();
    public static final Long DEFAULT_RED_PACKET_ID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 is required: build() will not create a message while this is null, so every instance
     * from the builder or the decoder carries an id.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;

    public GetRedPacketRequest(Long redPacketId) {
        this(redPacketId, ByteString.EMPTY);
    }

    public GetRedPacketRequest(Long redPacketId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.red_packet_id = redPacketId;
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
        // Two messages are equal only when both the id and the kept unknown-field bytes match, so
        // a decoded message with extra tags differs from one built with the same id alone.
        return !unknownFields().equals(getRedPacketRequest.unknownFields()) || !this.red_packet_id.equals(getRedPacketRequest.red_packet_id) ? false : true;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash
        // that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.red_packet_id.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", red_packet_id=").append(this.red_packet_id);
        // Each field is appended with a leading ", ", and replacing the first two characters swaps
        // that separator for the class prefix, so ", red_packet_id=7" becomes
        // "GetRedPacketRequest{red_packet_id=7}".
        return stringBuilder.replace(0, 2, "GetRedPacketRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetRedPacketRequest extends ProtoAdapter<GetRedPacketRequest> {
        public ProtoAdapter_GetRedPacketRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRedPacketRequest.class);
        }

        @Override
        public int encodedSize(GetRedPacketRequest getRedPacketRequest) {
            // This must agree byte for byte with encode(): the tagged varint size of the id plus
            // the raw unknown bytes written after it. An id of 7 takes one key byte and one value
            // byte, 2 bytes in all.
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
                // nextTag() returns -1 at the end of this message, and endMessage then closes it
                // with the token from beginMessage before the builder is built.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Peeking the field encoding lets the raw value be read and stored without
                    // knowing the field's type.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the builder field, so the last value read wins.
                    builder.setRedPacketId(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetRedPacketRequest redact(GetRedPacketRequest getRedPacketRequest) {
            Builder newBuilder = getRedPacketRequest.newBuilder();
            // Redaction here only drops unknown fields and keeps the id unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetRedPacketRequest, Builder> {
        public Long red_packet_id;

        public Builder setRedPacketId(Long redPacketId) {
            this.red_packet_id = redPacketId;
            return this;
        }

        @Override
        public GetRedPacketRequest build() {
            // A missing id makes build() throw the exception made by
            // Internal.missingRequiredFields instead of returning a message.
            if (this.red_packet_id != null) {
                return new GetRedPacketRequest(this.red_packet_id, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.red_packet_id, "red_packet_id");
        }
    }

}
