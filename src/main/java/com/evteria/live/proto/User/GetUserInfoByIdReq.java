/*
 * Models a lookup request carrying one required unsigned 64-bit id, zuid, on the Wire protobuf
 * runtime. The private Adapter encodes zuid under tag 1, followed by any unknown bytes. When
 * decoding, it feeds tag 1 into the Builder and keeps any other tag as raw unknown fields. The
 * Builder's build is the single gate that rejects a missing zuid, so both decoding and manual
 * construction through the builder go through that check. newBuilder carries zuid and unknown
 * bytes across, so an edited copy keeps them.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUserInfoByIdReq extends Message<GetUserInfoByIdReq, GetUserInfoByIdReq.Builder> {
    public static final ProtoAdapter<GetUserInfoByIdReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_ZUID = 0L;
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    private static final class Adapter extends ProtoAdapter<GetUserInfoByIdReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoByIdReq.class);
        }

        @Override
        public int encodedSize(GetUserInfoByIdReq value) {
            // For zuid 5 this is 2 bytes: key 0x08 and a one-byte varint. A negative Long, read as
            // an unsigned value at or above 2^63, needs 10 varint bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserInfoByIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            // Unknown bytes follow zuid regardless of where they appeared in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserInfoByIdReq decode(ProtoReader reader) throws IOException {
            GetUserInfoByIdReq.Builder builder = new GetUserInfoByIdReq.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // The end marker for this message; reaching it exits the loop so endMessage can
                // close the nested scope.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Unrecognised tags are preserved with their original encoding instead of
                    // being discarded.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 occurs more than once, the final value is the one kept.
                    builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            // An input without tag 1 throws here through build's required-field check.
            return builder.build();
        }

        @Override
        public GetUserInfoByIdReq redact(GetUserInfoByIdReq value) {
            GetUserInfoByIdReq.Builder builder = value.newBuilder();
            // Only unknown fields are removed; zuid survives redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetUserInfoByIdReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        @Override
        public GetUserInfoByIdReq build() {
            // Without this check a request could be built with no id, and equals and hashCode,
            // which call zuid methods directly, would fail on it.
            if (this.zuid == null) {
                throw Internal.missingRequiredFields(new Object[]{this.zuid, "zuid"});
            }
            return new GetUserInfoByIdReq(this.zuid, super.buildUnknownFields());
        }
    }

    public GetUserInfoByIdReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public GetUserInfoByIdReq(Long zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserInfoByIdReq)) {
            return false;
        }
        GetUserInfoByIdReq o = (GetUserInfoByIdReq) other;
        if (unknownFields().equals(o.unknownFields()) && this.zuid.equals(o.zuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computed once and stored; a result of exactly 0 looks uncached and is recomputed each
        // time.
        result = (unknownFields().hashCode() * 37) + this.zuid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The first two characters are replaced below, giving for zuid 7 the text
        // GetUserInfoByIdReq{zuid=7}.
        builder.append(", zuid=").append(this.zuid);
        return builder.replace(0, 2, "GetUserInfoByIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The byte layout matches encodedSize: tagged zuid, then unknown bytes.
        return ADAPTER.encode(this);
    }
}
