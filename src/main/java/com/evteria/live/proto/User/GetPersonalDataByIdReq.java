/*
 * Wraps one required unsigned 64-bit id, zuid, as a protobuf message built on the Wire runtime.
 * The nested Adapter converts the message to bytes and back. The Builder collects field values
 * during decoding or manual construction, and build refuses to finish without a zuid. Decoding
 * reads tags until the end marker, sends tag 1 to setZuid and keeps every other tag as raw
 * unknown-field bytes. Encoding writes those bytes back after zuid, so undeclared fields survive a
 * round trip.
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

public final class GetPersonalDataByIdReq extends Message<GetPersonalDataByIdReq, GetPersonalDataByIdReq.Builder> {
    public static final ProtoAdapter<GetPersonalDataByIdReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_ZUID = 0L;
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    private static final class Adapter extends ProtoAdapter<GetPersonalDataByIdReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPersonalDataByIdReq.class);
        }

        @Override
        public int encodedSize(GetPersonalDataByIdReq value) {
            // The size is the tagged varint plus the raw unknown bytes. For zuid 300 that is one
            // key byte plus two varint bytes, 3 in total. Because a uint64 is held in a signed
            // Long, a negative value stands for an id at or above 2^63 and takes the maximum 10
            // varint bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPersonalDataByIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            // Unknown fields always go out after zuid, so re-encoding can reorder bytes that
            // originally came before tag 1.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetPersonalDataByIdReq decode(ProtoReader reader) throws IOException {
            GetPersonalDataByIdReq.Builder builder = new GetPersonalDataByIdReq.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes, so decoding stops at the message
                // boundary rather than reading further.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Any other tag is read with its own wire encoding and kept verbatim, so
                    // fields this class does not declare are carried along.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
                    builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            // Fails when no tag 1 was seen, because build rejects a null zuid.
            return builder.build();
        }

        @Override
        public GetPersonalDataByIdReq redact(GetPersonalDataByIdReq value) {
            GetPersonalDataByIdReq.Builder builder = value.newBuilder();
            // Redaction only strips unknown fields; zuid is kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetPersonalDataByIdReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        @Override
        public GetPersonalDataByIdReq build() {
            // A builder that never had setZuid called, or had it set to null, stops here instead
            // of producing a message without an id.
            if (this.zuid == null) {
                throw Internal.missingRequiredFields(new Object[]{this.zuid, "zuid"});
            }
            return new GetPersonalDataByIdReq(this.zuid, super.buildUnknownFields());
        }
    }

    public GetPersonalDataByIdReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public GetPersonalDataByIdReq(Long zuid, ByteString unknownFields) {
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
        if (!(other instanceof GetPersonalDataByIdReq)) {
            return false;
        }
        GetPersonalDataByIdReq o = (GetPersonalDataByIdReq) other;
        if (unknownFields().equals(o.unknownFields()) && this.zuid.equals(o.zuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed, so a hash
        // that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.zuid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is later overwritten by the class name and brace, so zuid 42 renders as
        // GetPersonalDataByIdReq{zuid=42}.
        builder.append(", zuid=").append(this.zuid);
        return builder.replace(0, 2, "GetPersonalDataByIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces the key byte, the varint zuid, then any unknown bytes, matching encodedSize.
        return ADAPTER.encode(this);
    }
}
