/*
 * Wire protobuf message with one optional unsigned 64-bit field, ts, under tag 1. Builder gathers
 * the value and build() makes the instance. toByteArray and parseFrom go through the shared
 * ADAPTER, which writes tag 1 and then any preserved unknown bytes; on read it fills a Builder and
 * keeps unrecognised tags. A missing ts stays null: getTs substitutes 0 and hasTs reports whether
 * it was present.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GreetSessionFilter extends Message<GreetSessionFilter, GreetSessionFilter.Builder> {
    public static final ProtoAdapter<GreetSessionFilter> ADAPTER = new ProtoAdapter_GreetSessionFilter();

    private static final long serialVersionUID = 0;

    public static final Long DEFAULT_TS = 0L;

    /**
     * Read into a signed Long, so uint64 values above Long.MAX_VALUE show up negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;

    public GreetSessionFilter(Long ts) {
        this(ts, ByteString.EMPTY);
    }

    public GreetSessionFilter(Long ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ts = ts;
    }

    @Override
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.ts = this.ts;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GreetSessionFilter)) return false;
        GreetSessionFilter o = (GreetSessionFilter) other;
        // Unknown fields are compared too, so equal ts values with different extra tags are
        // unequal.
        return this.unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.ts, o.ts);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; if the unknown
        // fields hash to u, ts = 5 gives u * 37 + 5, and a null ts gives u * 37.
        int result = hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if (ts != null) builder.append(", ts=").append(ts);
        // Removes the leading ", ", so ts = 5 prints GreetSessionFilter{ts=5} and an absent ts
        // prints GreetSessionFilter{}.
        return builder.replace(0, 2, "GreetSessionFilter{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GreetSessionFilter parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GreetSessionFilter, Builder> {
        public Long ts;

        public Builder() {
        }

        public Builder setTs(Long ts) {
            this.ts = ts;
            return this;
        }

        @Override
        public GreetSessionFilter build() {
            return new GreetSessionFilter(ts, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GreetSessionFilter extends ProtoAdapter<GreetSessionFilter> {
        public ProtoAdapter_GreetSessionFilter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GreetSessionFilter.class);
        }

        @Override
        public int encodedSize(GreetSessionFilter value) {
            // A null ts adds 0 bytes, which leaves only the unknown-field bytes; this total must
            // match what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.ts)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GreetSessionFilter value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.ts);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GreetSessionFilter decode(ProtoReader reader) throws IOException {
            final GreetSessionFilter.Builder builder = new GreetSessionFilter.Builder();
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value read wins.
                        builder.setTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Other tags are kept as raw bytes so that re-encoding reproduces them.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GreetSessionFilter redact(GreetSessionFilter value) {
            // ts is kept and only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Long getTs() {
        return this.ts == null ? DEFAULT_TS : this.ts;
    }

    /**
     * Only a null check, so a ts set explicitly to 0 counts as present, while getTs returns 0 in
     * both cases.
     */
    public boolean hasTs() {
        return this.ts != null;
    }
}
