/*
 * Defines a Wire protobuf message with no declared fields, so every tag read from the wire is kept
 * as raw unknown bytes. parseFrom and toByteArray pass bytes through the nested adapter. Its
 * decode stores each tag through the Builder, and its encode writes those same fields back in the
 * order they were read.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class SyncNotificationNotify extends Message<SyncNotificationNotify, SyncNotificationNotify.Builder> {
    public static final ProtoAdapter<SyncNotificationNotify> ADAPTER = new ProtoAdapter_SyncNotificationNotify();
    private static final long serialVersionUID = 0;

    public SyncNotificationNotify() {
        this(ByteString.EMPTY);
    }

    public SyncNotificationNotify(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal when their unknown fields are equal, matching hashCode.
        if (other instanceof SyncNotificationNotify) {
            return unknownFields().equals(((SyncNotificationNotify) other).unknownFields());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Not cached; it is simply the hash of the unknown bytes.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With nothing appended the builder is empty, and replacing the range 0 to 2 of an empty
        // builder just inserts the prefix, so the result is always SyncNotificationNotify{}.
        return builder.replace(0, 2, "SyncNotificationNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SyncNotificationNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_SyncNotificationNotify extends ProtoAdapter<SyncNotificationNotify> {
        public ProtoAdapter_SyncNotificationNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncNotificationNotify.class);
        }

        @Override
        public int encodedSize(SyncNotificationNotify value) {
            // The encoded size is exactly the stored unknown bytes, since there is no known field.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncNotificationNotify value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncNotificationNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // Every tag goes to the unknown fields, read according to the wire type peeked for
                // it. A tag of -1 ends the message, and the token from beginMessage must be handed
                // back to endMessage.
                if (tag != -1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public SyncNotificationNotify redact(SyncNotificationNotify value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown bytes leaves a redacted message with no content at all.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncNotificationNotify, Builder> {
        @Override
        public SyncNotificationNotify build() {
            // Wraps whatever unknown fields were added, whether by decode or by newBuilder.
            return new SyncNotificationNotify(super.buildUnknownFields());
        }
    }
}
