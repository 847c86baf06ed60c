/*
 * Wraps a protobuf message that declares no fields, built on the Wire runtime. Decoding keeps
 * every field it meets as an unknown field, and encoding writes those bytes back unchanged, so
 * whatever a peer sends survives a decode and re-encode. The nested adapter does the work behind
 * parseFrom and toByteArray, and it builds each decoded instance through the Builder. Equality,
 * hashing and size all depend only on the retained unknown bytes.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class AnchorJoinRoomMessage extends Message<AnchorJoinRoomMessage, AnchorJoinRoomMessage.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * Built when the class is initialised, and handed to the superclass by the constructors so
     * that every instance can encode itself.
     */
    public static final ProtoAdapter<AnchorJoinRoomMessage> ADAPTER = new MessageAdapter();

    public AnchorJoinRoomMessage() {
        this(ByteString.EMPTY);
    }

    public AnchorJoinRoomMessage(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the retained bytes means a message rebuilt from this builder encodes to the same
        // bytes as this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances compare equal only when their unknown fields match, consistent with
        // hashCode, which depends on those fields.
        if (!(other instanceof AnchorJoinRoomMessage)) {
            return false;
        }
        return unknownFields().equals(((AnchorJoinRoomMessage) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The buffer is empty, so replace at index 0 only inserts the prefix, and the result is
        // always AnchorJoinRoomMessage{}.
        return sb.replace(0, 2, "AnchorJoinRoomMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AnchorJoinRoomMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class MessageAdapter extends ProtoAdapter<AnchorJoinRoomMessage> {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AnchorJoinRoomMessage.class);
        }

        @Override
        public int encodedSize(AnchorJoinRoomMessage value) {
            // With no declared fields, the body is exactly the unknown bytes, so this size must
            // match what encode writes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AnchorJoinRoomMessage value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AnchorJoinRoomMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 means the reader has reached the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                ProtoAdapter<?> adapter = fieldEncoding.rawProtoAdapter();
                // Every tag, including a repeated one, is appended as an unknown field with its
                // wire encoding, so it can be written out again.
                builder.addUnknownField(tag, fieldEncoding, adapter.decode(reader));
            }
            // Uses the token from beginMessage to close that scope before the message is built.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AnchorJoinRoomMessage redact(AnchorJoinRoomMessage value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown fields leaves no content, so the redacted result is equal to an
            // empty instance.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AnchorJoinRoomMessage, Builder> {
        @Override
        public AnchorJoinRoomMessage build() {
            return new AnchorJoinRoomMessage(super.buildUnknownFields());
        }
    }
}
