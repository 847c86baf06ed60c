package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * One white-list entry of a GetWhiteListRsp.
 * The code reads none of its fields, so every field on the wire is kept as an unknown field and
 * written back unchanged.
 */
public final class IsWhiteList extends Message<IsWhiteList, IsWhiteList.Builder> {
    public static final ProtoAdapter<IsWhiteList> ADAPTER = new ProtoAdapter_IsWhiteList();
    private static final long serialVersionUID = 0;

    public IsWhiteList(ByteString unknownFields) {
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
        return other == this || (other instanceof IsWhiteList && unknownFields().equals(((IsWhiteList) other).unknownFields()));
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "IsWhiteList{}";
    }

    public static final class Builder extends Message.Builder<IsWhiteList, Builder> {
        @Override
        public IsWhiteList build() {
            return new IsWhiteList(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_IsWhiteList extends ProtoAdapter<IsWhiteList> {
        ProtoAdapter_IsWhiteList() {
            super(FieldEncoding.LENGTH_DELIMITED, IsWhiteList.class);
        }

        @Override
        public int encodedSize(IsWhiteList value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IsWhiteList value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public IsWhiteList decode(ProtoReader reader) throws IOException {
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
        public IsWhiteList redact(IsWhiteList value) {
            return new Builder().build();
        }
    }
}
