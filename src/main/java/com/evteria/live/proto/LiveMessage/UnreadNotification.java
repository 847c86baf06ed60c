package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * One unread system notification of a SyncSystemNotificationResponse.
 * The code reads none of its fields, so every field on the wire is kept as an unknown field and
 * written back unchanged.
 */
public final class UnreadNotification extends Message<UnreadNotification, UnreadNotification.Builder> {
    public static final ProtoAdapter<UnreadNotification> ADAPTER = new ProtoAdapter_UnreadNotification();
    private static final long serialVersionUID = 0;

    public UnreadNotification(ByteString unknownFields) {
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
        return other == this || (other instanceof UnreadNotification && unknownFields().equals(((UnreadNotification) other).unknownFields()));
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "UnreadNotification{}";
    }

    public static final class Builder extends Message.Builder<UnreadNotification, Builder> {
        @Override
        public UnreadNotification build() {
            return new UnreadNotification(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UnreadNotification extends ProtoAdapter<UnreadNotification> {
        ProtoAdapter_UnreadNotification() {
            super(FieldEncoding.LENGTH_DELIMITED, UnreadNotification.class);
        }

        @Override
        public int encodedSize(UnreadNotification value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnreadNotification value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnreadNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UnreadNotification redact(UnreadNotification value) {
            return new Builder().build();
        }
    }
}
