/*
 * An immutable Wire protobuf message holding one optional uint64 duration at tag 1. The nested
 * adapter encodes the field and then any unknown-field bytes, and decodes by filling a Builder
 * until the message ends. Any tag other than 1 is kept as an unknown field, so it is written out
 * again when the message is re-encoded.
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

public final class FreePPLExt extends Message<FreePPLExt, FreePPLExt.Builder> {
    public static final ProtoAdapter<FreePPLExt> ADAPTER = new FreePPLExtAdapter();
    public static final Long DEFAULT_DURATION = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long duration;

    /**
     * Unknown fields start empty; the two-argument form is used when decoding needs to keep them.
     */
    public FreePPLExt(Long duration) {
        this(duration, ByteString.EMPTY);
    }

    public FreePPLExt(Long duration, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.duration = duration;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.duration = this.duration;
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
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.duration, o.duration))) {
            return false;
        }
        return true;
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not yet computed; the result is 37
     * times the unknown-field hash plus the duration hash, or plus 0 when duration is null.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = unknownFields().hashCode();
        hashCode = (result * 37) + (this.duration != null ? this.duration.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * A set duration of 30 builds ", duration=30" and replace turns it into
     * "FreePPLExt{duration=30}"; a null duration gives "FreePPLExt{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.duration != null) {
            builder.append(", duration=");
            builder.append(this.duration);
        }
        return builder.replace(0, 2, "FreePPLExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FreePPLExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when duration is absent; use hasDuration to tell absent apart from an explicit 0.
     */
    public Long getDuration() {
        return this.duration == null ? DEFAULT_DURATION : this.duration;
    }

    public boolean hasDuration() {
        return this.duration != null;
    }

    private static final class FreePPLExtAdapter extends ProtoAdapter<FreePPLExt> {
        public FreePPLExtAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FreePPLExt.class);
        }

        public int encodedSize(FreePPLExt value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.duration) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FreePPLExt value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.duration);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * A tag of -1 ends the message; tag 1 sets duration, a later tag 1 overwrites an earlier
         * one, and every other tag is read with its raw encoding and kept as unknown.
         */
        public FreePPLExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setDuration(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        /**
         * Drops only the unknown fields and keeps duration.
         */
        public FreePPLExt redact(FreePPLExt value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FreePPLExt, Builder> {
        public Long duration;

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public FreePPLExt build() {
            return new FreePPLExt(this.duration, super.buildUnknownFields());
        }
    }
}
