/*
 * Wraps one optional unsigned 64-bit field, tag 1, in an immutable Wire protobuf message with a
 * Builder and a nested adapter that does all encoding and decoding. Decoding reads tags until the
 * reader signals the end, sends tag 1 to the builder and keeps every other tag as an unknown
 * field, and encode writes those back after tag 1. Callers encode with toByteArray and decode by
 * calling ADAPTER.decode directly.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetBarMessageRequest extends Message<GetBarMessageRequest, GetBarMessageRequest.Builder> {
    public static final ProtoAdapter<GetBarMessageRequest> ADAPTER = new ProtoAdapter_GetBarMessageRequest();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_FROM = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long from;

    /**
     * Use this constructor for a request that has no unknown fields.
     */
    public GetBarMessageRequest(final Long from) {
        this(from, ByteString.EMPTY);
    }

    public GetBarMessageRequest(final Long from, final ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
    }

    @Override
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.from = this.from;
        // Copying the unknown fields lets a round trip keep tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof GetBarMessageRequest)) return false;
        final GetBarMessageRequest o = (GetBarMessageRequest) other;
        // Equality covers the unknown-field bytes as well as from, and Internal.equals treats two
        // null values as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(from, o.from);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A zero in the superclass's cached hash means unset, so the hash is computed once, unless
        // the result itself is zero.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from != null ? from.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if (from != null) builder.append(", from=").append(from);
        // For from=7 the builder holds ", from=7", and replacing the first two characters gives
        // GetBarMessageRequest{from=7}; with from null the output is GetBarMessageRequest{}.
        return builder.replace(0, 2, "GetBarMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetBarMessageRequest, Builder> {
        public Long from;

        public Builder setFrom(final Long from) {
            this.from = from;
            return this;
        }

        @Override
        public GetBarMessageRequest build() {
            // buildUnknownFields turns the fields gathered during decode into the bytes stored on
            // the message.
            return new GetBarMessageRequest(from, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetBarMessageRequest extends ProtoAdapter<GetBarMessageRequest> {
        public ProtoAdapter_GetBarMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBarMessageRequest.class);
        }

        @Override
        public int encodedSize(final GetBarMessageRequest value) {
            // A null from adds zero bytes, which matches encode, since encode then writes only the
            // unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter writer, final GetBarMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetBarMessageRequest decode(final ProtoReader reader) throws IOException {
            final GetBarMessageRequest.Builder builder = new GetBarMessageRequest.Builder();
            final long token = reader.beginMessage();
            // The loop ends when nextTag returns -1, and a repeated tag 1 overwrites the earlier
            // value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Tags other than 1 are decoded with the raw adapter for their wire type and
                    // kept.
                    default: {
                        final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        final Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // This must pair with beginMessage above so the reader returns to the bounds of the
            // enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetBarMessageRequest redact(final GetBarMessageRequest value) {
            final Builder builder = value.newBuilder();
            // Redaction drops only the unknown fields and keeps from.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
