/*
 * Holds a protobuf message with no declared fields, built on Wire. The adapter decodes every
 * incoming field into the unknown-field store and writes that store back verbatim, so unrecognised
 * data is carried through unchanged. The Builder is how decoding and newBuilder create instances,
 * and equality and hashing compare only the stored unknown bytes.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class AnchorLeaveRoomMessage extends Message<AnchorLeaveRoomMessage, AnchorLeaveRoomMessage.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * The constructors pass this adapter to the superclass, so it must be set before any instance
     * is built.
     */
    public static final ProtoAdapter<AnchorLeaveRoomMessage> ADAPTER = new MessageAdapter();

    public AnchorLeaveRoomMessage() {
        this(ByteString.EMPTY);
    }

    public AnchorLeaveRoomMessage(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carries the unknown bytes over so that build returns a message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances compare equal only when their unknown fields match, the same fields
        // that hashCode depends on.
        if (!(other instanceof AnchorLeaveRoomMessage)) {
            return false;
        }
        return unknownFields().equals(((AnchorLeaveRoomMessage) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Nothing is appended before the replace, so the prefix is simply inserted and the output
        // is always AnchorLeaveRoomMessage{}.
        return sb.replace(0, 2, "AnchorLeaveRoomMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AnchorLeaveRoomMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class MessageAdapter extends ProtoAdapter<AnchorLeaveRoomMessage> {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AnchorLeaveRoomMessage.class);
        }

        @Override
        public int encodedSize(AnchorLeaveRoomMessage value) {
            // Must agree with encode, which writes only the unknown bytes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AnchorLeaveRoomMessage value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AnchorLeaveRoomMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // The reader returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                ProtoAdapter<?> adapter = fieldEncoding.rawProtoAdapter();
                // No tag is recognised here, so each field is kept with its encoding, in arrival
                // order, for re-encoding.
                builder.addUnknownField(tag, fieldEncoding, adapter.decode(reader));
            }
            // Closes the scope opened by beginMessage with its token.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AnchorLeaveRoomMessage redact(AnchorLeaveRoomMessage value) {
            Builder builder = value.newBuilder();
            // Nothing else is kept, so redaction always yields a message equal to a new empty one.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AnchorLeaveRoomMessage, Builder> {
        @Override
        public AnchorLeaveRoomMessage build() {
            // The unknown fields gathered by the builder become the message's entire content.
            return new AnchorLeaveRoomMessage(super.buildUnknownFields());
        }
    }
}
