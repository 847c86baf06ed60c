/*
 * Carries a notification as an immutable Wire protobuf message with four optional fields: an
 * unsigned 32-bit type, an opaque ext byte string, an unsigned 64-bit timestamp and an unsigned
 * 32-bit status. ADAPTER writes them in tag order 1 to 4, followed by any unknown fields. It reads
 * them back by feeding each decoded tag into a Builder whose build makes the immutable instance.
 * Getters substitute defaults for absent fields, while the has methods report presence, so callers
 * can tell an explicit zero from an omitted field.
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
 * 免费 公聊 通知
 */
public final class FreePPLNotification extends Message<FreePPLNotification, FreePPLNotification.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * The shared adapter used by toByteArray, parseFrom and the Message base constructor; it must
     * exist before any instance is built, which static initialisation ensures.
     */
    public static final ProtoAdapter<FreePPLNotification> ADAPTER =
            new ProtoAdapter_FreePPLNotification();

    /**
     * The getters return these defaults for absent fields; nothing is written to the wire for a
     * null field.
     */
    public static final Integer DEFAULT_TYPE = 0;

    /**
     * getExt does not use this constant; it builds its own empty ByteString.
     */
    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Integer DEFAULT_STATUS = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString ext;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer status;

    public FreePPLNotification(Integer type, ByteString ext, Long timestamp, Integer status) {
        this(type, ext, timestamp, status, ByteString.EMPTY);
    }

    /**
     * Each null argument marks its field as absent; unknownFields carries raw bytes of
     * unrecognised tags, and encode appends them unchanged.
     */
    public FreePPLNotification(Integer type, ByteString ext, Long timestamp, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.ext = ext;
        this.timestamp = timestamp;
        this.status = status;
    }

    /**
     * Copies all four fields and the unknown bytes into a fresh Builder, so changes made through
     * the builder never reach this instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.ext = ext;
        builder.timestamp = timestamp;
        builder.status = status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FreePPLNotification)) {
            return false;
        }
        FreePPLNotification o = (FreePPLNotification) other;
        // Unknown bytes are compared first, so messages with equal known fields but different
        // unrecognised data are unequal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(type, o.type)
                && com.squareup.wire.internal.Internal.equals(ext, o.ext)
                && com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp)
                && com.squareup.wire.internal.Internal.equals(status, o.status);
    }

    public int hashCode() {
        // Folds the unknown fields and then type, ext, timestamp and status with multiplier 37, a
        // null counting as 0; the result is cached, and a real hash of zero is recomputed on each
        // call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) {
            builder.append(", type=");
            builder.append(type);
        }
        if (ext != null) {
            builder.append(", ext=");
            builder.append(ext);
        }
        if (timestamp != null) {
            builder.append(", timestamp=");
            builder.append(timestamp);
        }
        if (status != null) {
            builder.append(", status=");
            builder.append(status);
        }
        // Drops the leading comma and space of the first appended field: type 1 and status 2 give
        // FreePPLNotification{type=1, status=2}, and with no field set the result is
        // FreePPLNotification{}.
        return builder.replace(0, 2, "FreePPLNotification{").append('}').toString();
    }

    /**
     * Return the protobuf serialized form of this message.
     *
     * @see #ADAPTER
     * @see #parseFrom(byte[])
     */
    public byte[] toByteArray() {
        return FreePPLNotification.ADAPTER.encode(this);
    }

    /**
     * Parse {@code data} as a protobuf of {@code FreePPLNotification}.
     * This is the inverse of {@link #toByteArray}.
     *
     * @see #ADAPTER
     * @see #toByteArray()
     */
    public static final FreePPLNotification parseFrom(byte[] data) throws java.io.IOException {
        return FreePPLNotification.ADAPTER.decode(data);
    }

    public Integer getType() {
        // A UINT32 value above Integer.MAX_VALUE arrives as a negative Integer, and this getter
        // returns it as is.
        return (this.type == null) ? DEFAULT_TYPE : this.type;
    }

    public ByteString getExt() {
        // When ext is absent this returns a new empty ByteString; its content, zero bytes, matches
        // DEFAULT_EXT.
        return (this.ext == null) ? ByteString.of(new byte[0]) : this.ext;
    }

    public Long getTimestamp() {
        return (this.timestamp == null) ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public Integer getStatus() {
        return (this.status == null) ? DEFAULT_STATUS : this.status;
    }

    public boolean hasType() {
        return (this.type != null);
    }

    public boolean hasExt() {
        return (this.ext != null);
    }

    public boolean hasTimestamp() {
        return (this.timestamp != null);
    }

    public boolean hasStatus() {
        return (this.status != null);
    }

    private static final class ProtoAdapter_FreePPLNotification extends ProtoAdapter<FreePPLNotification> {

        public ProtoAdapter_FreePPLNotification() {
            super(
                    FieldEncoding.LENGTH_DELIMITED,
                    FreePPLNotification.class);
        }

        @Override
        public int encodedSize(FreePPLNotification value) {
            // Must add up exactly what encode writes, with each null field adding 0; for example
            // type 1 (2 bytes), a 3-byte ext (tag, length, 3 bytes, so 5), no timestamp and status
            // 0 (2 bytes) give 9 plus the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.ext)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.status)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FreePPLNotification value)
                throws IOException {
            // Fields go out in tag order, then the raw unknown bytes; encodeWithTag writes nothing
            // for a null field, and an explicit 0 is still written, so hasStatus stays true after
            // a round trip.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.ext);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FreePPLNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message; when a tag repeats, the last value
            // read wins because each setter overwrites.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setExt(ProtoAdapter.BYTES.decode(reader)); break;
                    case 3: builder.setTimestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setStatus(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded with the raw adapter for their wire type
                        // and kept, so a later encode preserves fields this class does not know.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Closes the scope opened by beginMessage; the token ties the two calls together for
            // nested messages.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FreePPLNotification redact(FreePPLNotification value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; type, ext, timestamp and status survive because
            // none is marked for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable, unsynchronised holder; each setter returns the builder for chaining, and build
     * takes a snapshot of the current values.
     */
    public static final class Builder extends Message.Builder<FreePPLNotification, Builder> {
        public Integer type;

        public ByteString ext;

        public Long timestamp;

        public Integer status;

        public Builder() {
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         *扩展字段
         */
        public Builder setExt(ByteString ext) {
            this.ext = ext;
            return this;
        }

        /**
         *此通知事件发生的时间戳
         */
        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public FreePPLNotification build() {
            // Fields left null stay absent in the message; calling build again gives an equal but
            // separate instance.
            return new FreePPLNotification(type, ext, timestamp, status,
                    super.buildUnknownFields());
        }
    }
}
