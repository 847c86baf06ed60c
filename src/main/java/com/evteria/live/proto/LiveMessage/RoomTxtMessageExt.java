/*
 * Holds an unsigned 32-bit type code and an opaque byte payload ext, and converts them to and from
 * protobuf bytes through ADAPTER. Decoding fills a Builder tag by tag and builds the message,
 * while encoding writes tag 1, then tag 2, then any unknown-field bytes. Either field may be
 * absent; getType and getExt then hand back fallback values, while hasType and hasExt report
 * presence.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RoomTxtMessageExt extends Message<RoomTxtMessageExt, RoomTxtMessageExt.Builder> {
    public static final ProtoAdapter<RoomTxtMessageExt> ADAPTER = new RoomTxtMessageExtAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * The adapter treats these as raw bytes and does not parse them.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString ext;

    public RoomTxtMessageExt(Integer type, ByteString ext) {
        this(type, ext, ByteString.EMPTY);
    }

    public RoomTxtMessageExt(Integer type, ByteString ext, ByteString unknownFields) {
        // Both fields are stored as given, and null marks an absent field that encode then skips.
        super(ADAPTER, unknownFields);
        this.type = type;
        this.ext = ext;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.ext = ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoomTxtMessageExt)) return false;
        RoomTxtMessageExt o = (RoomTxtMessageExt) other;
        // Unknown fields count toward equality, and ext is compared by ByteString content.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(ext, o.ext);
    }

    @Override
    public int hashCode() {
        // 0 in the inherited cache means not yet computed, so a hash that really is 0 is rebuilt
        // on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With both fields absent nothing is appended and the result is 'RoomTxtMessageExt{}';
        // with only type=3 the buffer ', type=3' becomes 'RoomTxtMessageExt{type=3}'.
        if (type != null) builder.append(", type=").append(type);
        if (ext != null) builder.append(", ext=").append(ext);
        return builder.replace(0, 2, "RoomTxtMessageExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RoomTxtMessageExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent type reads as DEFAULT_TYPE, 0; hasType tells it from an explicit 0.
     */
    public Integer getType() {
        if (type == null) {
            return DEFAULT_TYPE;
        }
        return type;
    }

    public boolean hasType() {
        return type != null;
    }

    public ByteString getExt() {
        if (ext == null) {
            // An absent ext yields a zero-length ByteString made from a new empty array; hasExt
            // tells this apart from a payload that was set but is empty.
            return ByteString.of(new byte[0]);
        }
        return ext;
    }

    public boolean hasExt() {
        return ext != null;
    }

    /**
     * Mutable accumulator whose fields start null, with chaining setters; build hands them to the
     * full constructor together with the collected unknown fields.
     */
    public static final class Builder extends Message.Builder<RoomTxtMessageExt, Builder> {
        public Integer type;

        public ByteString ext;

        public Builder() {
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setExt(ByteString ext) {
            this.ext = ext;
            return this;
        }

        @Override
        public RoomTxtMessageExt build() {
            return new RoomTxtMessageExt(type, ext, super.buildUnknownFields());
        }
    }

    private static final class RoomTxtMessageExtAdapter extends ProtoAdapter<RoomTxtMessageExt> {
        public RoomTxtMessageExtAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomTxtMessageExt.class);
        }

        @Override
        public int encodedSize(RoomTxtMessageExt value) {
            // This has to agree with encode: each term is 0 for a null field, plus the raw size of
            // the unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.ext)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomTxtMessageExt value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.ext);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomTxtMessageExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag replaces the earlier value, so the last occurrence wins.
                    case 1: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setExt(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
                        // Any other tag is kept as an unknown field in its own wire type, so it
                        // survives re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RoomTxtMessageExt redact(RoomTxtMessageExt value) {
            // Neither field is marked for redaction, so only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
