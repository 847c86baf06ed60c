/*
 * Wraps a single unsigned 64-bit identifier, zuid, as a protobuf request and turns it into bytes
 * through toByteArray and the shared ADAPTER. Decoding collects fields in a Builder whose build()
 * refuses to produce a message without zuid, so every message built there carries one.
 * Unrecognised tags are kept as unknown fields and written back after zuid.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetExtUserInfoLabelReq extends Message<GetExtUserInfoLabelReq, GetExtUserInfoLabelReq.Builder> {
    public static final ProtoAdapter<GetExtUserInfoLabelReq> ADAPTER = new GetExtUserInfoLabelReqAdapter();
    public static final Long DEFAULT_ZUID = 0L;
    private static final long serialVersionUID = 0;

    /**
     * Decoded from an unsigned 64-bit varint into a signed Long, so values of 2^63 and above read
     * back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    public GetExtUserInfoLabelReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public GetExtUserInfoLabelReq(Long zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetExtUserInfoLabelReq)) {
            return false;
        }
        GetExtUserInfoLabelReq o = (GetExtUserInfoLabelReq) other;
        // Unknown fields count toward equality as well as zuid, matching the hash below.
        return !this.unknownFields().equals(o.unknownFields()) || !this.zuid.equals(o.zuid) ? false : true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For a zuid of 5 and unknown fields hashing to U the result is U*37+5; since 0 marks an
        // empty cache, a result of 0 is recomputed each call.
        result = (this.unknownFields().hashCode() * 37) + this.zuid.hashCode();
        this.hashCode = result;
        return result;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public String toString() {
        // The leading ", " is replaced by the class name, so zuid 7 prints as
        // GetExtUserInfoLabelReq{zuid=7}.
        return new StringBuilder().append(", zuid=").append(this.zuid).replace(0, 2, "GetExtUserInfoLabelReq{").append('}').toString();
    }

    private static final class GetExtUserInfoLabelReqAdapter extends ProtoAdapter<GetExtUserInfoLabelReq> {
        public GetExtUserInfoLabelReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetExtUserInfoLabelReq.class);
        }

        public int encodedSize(GetExtUserInfoLabelReq value) {
            // A zuid of 300 takes 3 bytes: one key byte for tag 1 and two varint bytes for 300.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetExtUserInfoLabelReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            writer.writeBytes(value.unknownFields());
        }

        public GetExtUserInfoLabelReq redact(GetExtUserInfoLabelReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        public GetExtUserInfoLabelReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // Any tag other than 1 is kept as raw unknown data so it survives a decode and
                // encode round trip.
                if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetExtUserInfoLabelReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long value) {
            this.zuid = value;
            return this;
        }

        public GetExtUserInfoLabelReq build() {
            if (this.zuid != null) {
                return new GetExtUserInfoLabelReq(this.zuid, super.buildUnknownFields());
            }
            // A missing zuid aborts the build with the exception from missingRequiredFields,
            // naming the field; decode hits this when tag 1 never appeared.
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.zuid, "zuid"});
        }
    }
}
