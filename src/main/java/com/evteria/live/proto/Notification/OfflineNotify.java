/*
 * Defines a Wire Protocol Buffers message with a single unsigned type field under tag 1. The
 * Builder collects the value, build() makes the immutable message, and the shared ADAPTER converts
 * it to and from bytes for toByteArray and parseFrom. Any other tags read from the wire are kept
 * as unknown fields and written back on encode, so they are not lost in a round trip.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class OfflineNotify extends Message<OfflineNotify, OfflineNotify.Builder> {
    public static final ProtoAdapter<OfflineNotify> ADAPTER;
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer type;

    public static final class Builder extends com.squareup.wire.Message.Builder<OfflineNotify, Builder> {
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public OfflineNotify build() {
            // Unknown fields collected by decode or copied by newBuilder are passed to the new
            // message.
            return new OfflineNotify(this.type, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<OfflineNotify> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, OfflineNotify.class);
        }

        @Override
        public int encodedSize(OfflineNotify value) {
            // A null type contributes no bytes, so an empty message with no unknown fields has
            // size 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OfflineNotify value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OfflineNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This token must be returned to endMessage when the loop finishes, so the reader can
            // move past this message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag gives -1 when this message's bytes run out, and decoding then returns
                // from inside the loop.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Every tag except 1 is kept as an unknown field in its own wire encoding
                    // instead of being discarded.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears repeatedly, each read overwrites the last, so the final
                    // value wins.
                    builder.setType(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public OfflineNotify redact(OfflineNotify value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are removed; the type value is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new Adapter();
    }

    public OfflineNotify(Integer type) {
        this(type, ByteString.EMPTY);
    }

    public OfflineNotify(Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OfflineNotify)) {
            return false;
        }
        OfflineNotify o = (OfflineNotify) other;
        // Messages with the same type but different unknown bytes do not count as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type)) {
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
        // With type 7, the hash is unknownHash * 37 + 7, because Integer.hashCode returns the
        // value. A null type adds 0.
        result = (unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // With type unset the builder is empty, and the replace produces "OfflineNotify{}".
        return builder.replace(0, 2, "OfflineNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final OfflineNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        // Returns 0 for an unset type; hasType tells that apart from a type explicitly set to 0.
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public boolean hasType() {
        return this.type != null;
    }
}
