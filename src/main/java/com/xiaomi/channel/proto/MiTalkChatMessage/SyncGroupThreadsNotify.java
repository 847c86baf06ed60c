/*
 * Defines a Wire protobuf message with no declared fields, so its entire content is whatever
 * unknown tags it carries. Decoding stores every tag it reads as an unknown field, and encoding
 * writes those bytes back unchanged. equals and hashCode depend only on those bytes, so two
 * notifications decoded from the same bytes are equal.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class SyncGroupThreadsNotify extends Message<SyncGroupThreadsNotify, SyncGroupThreadsNotify.Builder> {
    /**
     * Codec shared by toByteArray and parseFrom.
     */
    public static final ProtoAdapter<SyncGroupThreadsNotify> ADAPTER = new ProtoAdapter_SyncGroupThreadsNotify();
    private static final long serialVersionUID = 0;

    
    /**
     * Builds a message with no content, which encodes to zero bytes.
     */
    public SyncGroupThreadsNotify() {
        this(ByteString.EMPTY);
    }

    
    public SyncGroupThreadsNotify(ByteString unknownFields) {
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
        // Two instances compare equal only when their unknown bytes match, as hashCode below
        // depends on those bytes.
        return other instanceof SyncGroupThreadsNotify
                && unknownFields().equals(((SyncGroupThreadsNotify) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both look only at the unknown bytes; the value is computed
        // on each call rather than cached.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, so replace(0, 2, ...) only inserts the prefix. The result is
        // therefore always "SyncGroupThreadsNotify{}", whatever unknown bytes are held.
        return builder.replace(0, 2, "SyncGroupThreadsNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SyncGroupThreadsNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<SyncGroupThreadsNotify, Builder> {
        @Override
        public SyncGroupThreadsNotify build() {
            // Carries over any bytes added through addUnknownField or addUnknownFields, which is
            // all this message can hold.
            return new SyncGroupThreadsNotify(buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncGroupThreadsNotify extends ProtoAdapter<SyncGroupThreadsNotify> {
        public ProtoAdapter_SyncGroupThreadsNotify() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SyncGroupThreadsNotify.class);
        }

        @Override
        public int encodedSize(SyncGroupThreadsNotify value) {
            // The size is just the retained bytes, since there are no declared fields.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncGroupThreadsNotify value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncGroupThreadsNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // Every tag goes to unknown-field handling, and the loop ends when nextTag returns
                // -1 at the end of the message.
                if (tag == -1) break;
                com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SyncGroupThreadsNotify redact(SyncGroupThreadsNotify value) {
            // Dropping the unknown fields empties this message, so redaction yields a notification
            // equal to new SyncGroupThreadsNotify().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
