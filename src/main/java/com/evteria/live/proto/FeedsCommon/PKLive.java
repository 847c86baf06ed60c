package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * The PK details of a LiveShow.
 * The code reads none of its fields, so every field on the wire is kept as an unknown field and
 * written back unchanged.
 */
public final class PKLive extends Message<PKLive, PKLive.Builder> {
    public static final ProtoAdapter<PKLive> ADAPTER = new ProtoAdapter_PKLive();
    private static final long serialVersionUID = 0;

    public PKLive(ByteString unknownFields) {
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
        return other == this || (other instanceof PKLive && unknownFields().equals(((PKLive) other).unknownFields()));
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "PKLive{}";
    }

    public static final class Builder extends Message.Builder<PKLive, Builder> {
        @Override
        public PKLive build() {
            return new PKLive(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PKLive extends ProtoAdapter<PKLive> {
        ProtoAdapter_PKLive() {
            super(FieldEncoding.LENGTH_DELIMITED, PKLive.class);
        }

        @Override
        public int encodedSize(PKLive value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PKLive value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PKLive decode(ProtoReader reader) throws IOException {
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
        public PKLive redact(PKLive value) {
            return new Builder().build();
        }
    }
}
