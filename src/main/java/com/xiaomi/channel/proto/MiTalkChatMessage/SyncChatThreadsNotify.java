/*
 * A Wire protobuf message with no declared fields, whose only content is whatever unknown fields
 * arrive on the wire. decode stores every tag it meets as an unknown field, encode writes those
 * bytes back unchanged, and equals and hashCode compare only them. parseFrom and toByteArray move
 * it to and from bytes through the shared ADAPTER.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class SyncChatThreadsNotify extends Message<SyncChatThreadsNotify, SyncChatThreadsNotify.Builder> {
    public static final ProtoAdapter<SyncChatThreadsNotify> ADAPTER = new ProtoAdapter_SyncChatThreadsNotify();
    private static final long serialVersionUID = 0;

    public static final class Builder extends Message.Builder<SyncChatThreadsNotify, Builder> {
        @Override
        public SyncChatThreadsNotify build() {
            return new SyncChatThreadsNotify(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncChatThreadsNotify extends ProtoAdapter<SyncChatThreadsNotify> {
        public ProtoAdapter_SyncChatThreadsNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncChatThreadsNotify.class);
        }

        @Override
        public int encodedSize(SyncChatThreadsNotify value) {
            // With no declared fields, the size is just the retained unknown bytes, so a message
            // built with the no-argument constructor encodes to zero bytes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncChatThreadsNotify value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncChatThreadsNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // There is no switch on the tag: every field read is kept as an unknown field.
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
        }

        @Override
        public SyncChatThreadsNotify redact(SyncChatThreadsNotify value) {
            // Dropping the unknown fields leaves an empty message, equal to new
            // SyncChatThreadsNotify().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public SyncChatThreadsNotify() {
        this(ByteString.EMPTY);
    }

    public SyncChatThreadsNotify(ByteString byteString) {
        super(ADAPTER, byteString);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof SyncChatThreadsNotify
                && unknownFields().equals(((SyncChatThreadsNotify) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Unlike the other messages, the hash is not cached; it is simply the hash of the unknown
        // bytes.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // replace on the empty buffer clamps its end to 0 and only inserts the prefix, so the
        // result is "SyncChatThreadsNotify{}" even when unknown fields are present.
        sb.replace(0, 2, "SyncChatThreadsNotify{");
        sb.append('}');
        return sb.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SyncChatThreadsNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }
}
