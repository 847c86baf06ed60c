/*
 * Holds one optional unsigned 64-bit duration under tag 1 as an immutable Wire protobuf message.
 * An instance comes from the constructors, from Builder.build, or from ADAPTER.decode, which fills
 * a Builder one tag at a time. toByteArray and parseFrom both go through the shared ADAPTER. Bytes
 * for tags the message does not know are kept as unknown fields, copied by newBuilder, compared in
 * equals and written back by encode.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 *免费公聊扩展字段
 */
public final class FreePPLExt extends Message<FreePPLExt, FreePPLExt.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * One adapter instance is shared by toByteArray, parseFrom and the base Message constructor;
     * it is created during static initialisation, before any instance can exist.
     */
    public static final ProtoAdapter<FreePPLExt> ADAPTER =
            new ProtoAdapter_FreePPLExt();

    /**
     * getDuration returns this value when duration is null; it is never written to the wire by
     * itself.
     */
    public static final Long DEFAULT_DURATION = 0L;

    /**
     *公聊持续的时长
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long duration;

    public FreePPLExt(Long duration) {
        this(duration, ByteString.EMPTY);
    }

    /**
     * A null duration means the field is absent; unknownFields holds raw bytes of unrecognised
     * tags, and encode writes them back out unchanged.
     */
    public FreePPLExt(Long duration, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.duration = duration;
    }

    /**
     * Copies the field and the unknown bytes into a fresh Builder, so editing the builder never
     * changes this instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.duration = duration;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FreePPLExt)) {
            return false;
        }
        FreePPLExt o = (FreePPLExt) other;
        // Unknown fields take part in equality, so two messages with the same duration but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(duration, o.duration);
    }

    public int hashCode() {
        // hashCode is the cached value kept by Message, where zero means not yet computed, so a
        // message whose real hash is zero recomputes it on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (duration != null) {
            builder.append(", duration=");
            builder.append(duration);
        }
        // Each field appends a leading comma and space, and replace swaps the first two characters
        // for the class prefix: duration 5 gives FreePPLExt{duration=5}, and with no field set the
        // empty builder becomes FreePPLExt{}.
        return builder.replace(0, 2, "FreePPLExt{").append('}').toString();
    }

    /**
     * Return the protobuf serialized form of this message.
     *
     * @see #ADAPTER
     * @see #parseFrom(byte[])
     */
    public byte[] toByteArray() {
        return FreePPLExt.ADAPTER.encode(this);
    }

    /**
     * Parse {@code data} as a protobuf of {@code FreePPLExt}.
     * This is the inverse of {@link #toByteArray}.
     *
     * @see #ADAPTER
     * @see #toByteArray()
     */
    public static final FreePPLExt parseFrom(byte[] data) throws java.io.IOException {
        return FreePPLExt.ADAPTER.decode(data);
    }

    public Long getDuration() {
        // An absent value and an explicit zero both read as 0 here, so use hasDuration to tell
        // them apart; an unsigned value above Long.MAX_VALUE shows up as a negative Long.
        return (this.duration == null) ? DEFAULT_DURATION : this.duration;
    }

    public boolean hasDuration() {
        return (this.duration != null);
    }

    private static final class ProtoAdapter_FreePPLExt extends ProtoAdapter<FreePPLExt> {

        public ProtoAdapter_FreePPLExt() {
            super(
                    FieldEncoding.LENGTH_DELIMITED,
                    FreePPLExt.class);
        }

        @Override
        public int encodedSize(FreePPLExt value) {
            // A null field adds no bytes; for duration 300 the size is one tag byte plus a
            // two-byte varint, so 3, plus the length of any unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.duration)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FreePPLExt value)
                throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.duration);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FreePPLExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message; if tag 1 appears again, the setter
            // overwrites the earlier value.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setDuration(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so re-encoding keeps it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Must receive the token from beginMessage so the reader leaves this message's scope
            // at the right place.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FreePPLExt redact(FreePPLExt value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; duration is kept because no field is marked for
            // redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FreePPLExt, Builder> {
        public Long duration;

        public Builder() {
        }

        /**
         *公聊持续的时长
         */
        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public FreePPLExt build() {
            return new FreePPLExt(duration,
                    super.buildUnknownFields());
        }
    }
}
