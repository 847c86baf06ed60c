/*
 * Holds a request carrying one optional unsigned 64-bit value, from, and converts it to and from
 * protobuf bytes with the Wire library. Callers set from through the constructor or the Builder
 * and call toByteArray, which runs the private adapter's encode. The adapter's decode reads tag 1
 * into a Builder and keeps any other tag as an unknown field, so those bytes are written again on
 * the next encode. A null from is left out of the encoding entirely.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 获取贵族客服底bar信息
 */
public final class GetVipCustomerServiceBarRequest extends Message<GetVipCustomerServiceBarRequest, GetVipCustomerServiceBarRequest.Builder> {
    public static final ProtoAdapter<GetVipCustomerServiceBarRequest> ADAPTER = new GetVipCustomerServiceBarRequestAdapter();
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_FROM = 0L;
    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so values of 2^63 and above appear
     * negative in Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long from;

    /**
     * Builds a message with no unknown fields. A null from encodes to zero bytes.
     */
    public GetVipCustomerServiceBarRequest(Long from) {
        this(from, ByteString.EMPTY);
    }

    public GetVipCustomerServiceBarRequest(Long from, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        // Unknown fields go into the builder so that build attaches them again.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetVipCustomerServiceBarRequest)) {
            return false;
        } else {
            GetVipCustomerServiceBarRequest o = (GetVipCustomerServiceBarRequest) other;
            // Equality also requires identical unknown fields, not just the same from.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.from, o.from) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // The cached hash uses 0 to mean not yet computed, so a computed value of 0 is
        // recalculated on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }

        // With from unset the builder is empty and the result is
        // GetVipCustomerServiceBarRequest{}. Otherwise the leading ", " is overwritten by the
        // class name.
        return builder.replace(0, 2, "GetVipCustomerServiceBarRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Example: from=300 encodes as key byte 0x08 followed by the varint bytes 0xAC 0x02, three
        // bytes in all.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetVipCustomerServiceBarRequest, Builder> {
        public Long from;

        public Builder() {
        }

        /**
         * Accepts null, which leaves from out of the encoding.
         */
        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        @Override
        public GetVipCustomerServiceBarRequest build() {
            return new GetVipCustomerServiceBarRequest(from, super.buildUnknownFields());
        }
    }

    private static final class GetVipCustomerServiceBarRequestAdapter extends ProtoAdapter<GetVipCustomerServiceBarRequest> {
        public GetVipCustomerServiceBarRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetVipCustomerServiceBarRequest.class);
        }

        @Override
        public int encodedSize(GetVipCustomerServiceBarRequest value) {
            // A null from contributes 0 bytes. For from=300 the size is 1 key byte plus 2 varint
            // bytes, which is 3.
            return UINT64.encodedSizeWithTag(1, value.from) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetVipCustomerServiceBarRequest value) throws IOException {
            UINT64.encodeWithTag(writer, 1, value.from);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetVipCustomerServiceBarRequest decode(ProtoReader reader) throws IOException {
            GetVipCustomerServiceBarRequest.Builder builder = new GetVipCustomerServiceBarRequest.Builder();
            // The token must be passed to endMessage once the loop ends, so the reader stops at
            // this message's boundary.
            long token = reader.beginMessage();

            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the later value replaces the earlier
                        // one.
                        builder.setFrom(UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read by its wire type and stored as an unknown field
                        // instead of being discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetVipCustomerServiceBarRequest redact(GetVipCustomerServiceBarRequest value) {
            GetVipCustomerServiceBarRequest.Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; from is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
