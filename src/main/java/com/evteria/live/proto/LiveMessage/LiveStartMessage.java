/*
 * Wire protobuf message with no fields of its own, so all of its content is the unknown-field
 * bytes it was decoded or built with. The adapter stores every incoming tag as unknown and encodes
 * by writing those bytes back, so a parse and re-encode round trip keeps every tag and value.
 * Equality and the hash depend on those bytes alone.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class LiveStartMessage extends Message<LiveStartMessage, LiveStartMessage.Builder> {
    public static final ProtoAdapter<LiveStartMessage> ADAPTER = new LiveStartMessageAdapter();
    private static final long serialVersionUID = 0;

    public LiveStartMessage() {
        this(ByteString.EMPTY);
    }

    /**
     * The unknown bytes are the only state an instance holds.
     */
    public LiveStartMessage(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        // Equality compares unknown fields, matching hashCode.
        return other instanceof LiveStartMessage
                && unknownFields().equals(((LiveStartMessage) other).unknownFields());
    }

    /**
     * Unlike the messages that have fields, this hash is not cached; it is recomputed from the
     * unknown bytes on every call.
     */
    public int hashCode() {
        return unknownFields().hashCode();
    }

    /**
     * The StringBuilder is empty, so replace clamps its end to length 0 and the result is always
     * LiveStartMessage{}, whatever unknown bytes the message holds.
     */
    public String toString() {
        return new StringBuilder().replace(0, 2, "LiveStartMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final LiveStartMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class LiveStartMessageAdapter extends ProtoAdapter<LiveStartMessage> {
        public LiveStartMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LiveStartMessage.class);
        }

        /**
         * The size is just the unknown bytes, since there are no known tags to count.
         */
        public int encodedSize(LiveStartMessage value) {
            return value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LiveStartMessage value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        public LiveStartMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // The message has no fields of its own; everything is kept as unknown.
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
        }

        /**
         * Once the unknown bytes are cleared nothing remains, so the redacted message has no
         * content.
         */
        public LiveStartMessage redact(LiveStartMessage value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Has no setters of its own, so the only content it can take is unknown fields, added through
     * the inherited Message.Builder methods.
     */
    public static final class Builder extends Message.Builder<LiveStartMessage, Builder> {
        public LiveStartMessage build() {
            return new LiveStartMessage(buildUnknownFields());
        }
    }
}
