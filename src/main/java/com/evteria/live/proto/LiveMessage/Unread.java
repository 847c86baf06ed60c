package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * The unread summary of a SyncHistoryMessageResponse.
 * The code reads none of its fields, so every field on the wire is kept as an unknown field and
 * written back unchanged.
 */
public final class Unread extends Message<Unread, Unread.Builder> {
    public static final ProtoAdapter<Unread> ADAPTER = new ProtoAdapter_Unread();
    private static final long serialVersionUID = 0;

    public Unread(ByteString unknownFields) {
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
        return other == this || (other instanceof Unread && unknownFields().equals(((Unread) other).unknownFields()));
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "Unread{}";
    }

    public static final class Builder extends Message.Builder<Unread, Builder> {
        @Override
        public Unread build() {
            return new Unread(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Unread extends ProtoAdapter<Unread> {
        ProtoAdapter_Unread() {
            super(FieldEncoding.LENGTH_DELIMITED, Unread.class);
        }

        @Override
        public int encodedSize(Unread value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Unread value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Unread decode(ProtoReader reader) throws IOException {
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
        public Unread redact(Unread value) {
            return new Builder().build();
        }
    }
}
