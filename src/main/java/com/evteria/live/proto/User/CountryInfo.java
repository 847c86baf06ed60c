package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * One country entry of a GetCountryListRsp.
 * The code reads none of its fields, so every field on the wire is kept as an unknown field and
 * written back unchanged.
 */
public final class CountryInfo extends Message<CountryInfo, CountryInfo.Builder> {
    public static final ProtoAdapter<CountryInfo> ADAPTER = new ProtoAdapter_CountryInfo();
    private static final long serialVersionUID = 0;

    public CountryInfo(ByteString unknownFields) {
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
        return other == this || (other instanceof CountryInfo && unknownFields().equals(((CountryInfo) other).unknownFields()));
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "CountryInfo{}";
    }

    public static final class Builder extends Message.Builder<CountryInfo, Builder> {
        @Override
        public CountryInfo build() {
            return new CountryInfo(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CountryInfo extends ProtoAdapter<CountryInfo> {
        ProtoAdapter_CountryInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, CountryInfo.class);
        }

        @Override
        public int encodedSize(CountryInfo value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CountryInfo value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CountryInfo decode(ProtoReader reader) throws IOException {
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
        public CountryInfo redact(CountryInfo value) {
            return new Builder().build();
        }
    }
}
