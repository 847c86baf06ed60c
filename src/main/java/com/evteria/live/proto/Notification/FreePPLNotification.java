/*
 * Defines an immutable protobuf message with four optional fields and the Wire adapter that reads
 * and writes it. Instances come from the constructors, from Builder.build(), or from parseFrom,
 * which runs the adapter's tag-by-tag decode loop. toByteArray sends the instance back through the
 * same adapter's encode. A field is null when it was never set or was absent on the wire: the has*
 * methods report that, and the get* methods substitute the DEFAULT_* value. Tags the adapter does
 * not recognise are kept as unknown fields, so re-encoding writes them back out unchanged.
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

public final class FreePPLNotification extends Message<FreePPLNotification, FreePPLNotification.Builder> {
    /**
     * One adapter is shared by the whole class; every constructor passes it to the Message
     * superclass, and toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<FreePPLNotification> ADAPTER = new FreePPLNotificationAdapter();

    /**
     * Only the getters use these defaults; nothing applies them at construction, so a field left
     * null is still treated as absent when encoded.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;

    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);

    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);

    private static final long serialVersionUID = 0L;

    /**
     * The wire type is unsigned 32-bit, but the value is held in a signed Integer, so wire values
     * above 2147483647 come out negative here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString ext;

    /**
     * The wire type is unsigned 64-bit, held in a signed Long, so values above Long.MAX_VALUE read
     * as negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    public FreePPLNotification(Integer type, ByteString ext, Long timestamp, Integer status) {
        // Passes ByteString.EMPTY as the unknown fields.
        this(type, ext, timestamp, status, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null checks. unknownFields holds the raw bytes of
     * unrecognised tags, and encode appends them after the known fields.
     */
    public FreePPLNotification(Integer type, ByteString ext, Long timestamp, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.ext = ext;
        this.timestamp = timestamp;
        this.status = status;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so calling build() on an untouched builder
        // gives a message equal to this one.
        Builder builder = new Builder();
        builder.type = this.type;
        builder.ext = this.ext;
        builder.timestamp = this.timestamp;
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof FreePPLNotification)) {
            return false;
        }
        FreePPLNotification o = (FreePPLNotification) other;
        // Unknown fields take part in equality: two messages with identical known fields differ if
        // only one carries extra unrecognised tags.
        return (unknownFields().equals(o.unknownFields())) && (Internal.equals(this.type, o.type)) && (Internal.equals(this.ext, o.ext)) && (Internal.equals(this.timestamp, o.timestamp)) && (Internal.equals(this.status, o.status));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means "not computed yet". A
        // hash that genuinely works out to 0 is therefore recomputed on every call. Caching relies
        // on all fields being final.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) builder.append(", type=").append(this.type);
        if (this.ext != null) builder.append(", ext=").append(this.ext);
        if (this.timestamp != null) builder.append(", timestamp=").append(this.timestamp);
        if (this.status != null) builder.append(", status=").append(this.status);
        // Each present field is prefixed with ", ", and replace(0, 2, ...) turns the first prefix
        // into the class header. For example, type=1 alone gives ", type=1", which becomes
        // "FreePPLNotification{type=1}". With no fields set, the result is
        // "FreePPLNotification{}".
        return builder.replace(0, 2, "FreePPLNotification{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Delegates to the adapter's decode loop and throws IOException on malformed input.
     */
    public static final FreePPLNotification parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public ByteString getExt() {
        // When ext is absent, this builds a new empty ByteString on each call; its content equals
        // DEFAULT_EXT.
        return this.ext == null ? ByteString.of(new byte[0]) : this.ext;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    /**
     * These let callers tell an absent field from one explicitly set to its default value:
     * getType() returns 0 in both cases, while hasType() does not.
     */
    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasExt() {
        return this.ext != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    /**
     * The builder's fields are public and mutable, and build() reads them when it is called, so
     * assigning a field directly and calling its setter have the same effect.
     */
    public static final class Builder extends Message.Builder<FreePPLNotification, Builder> {
        public Integer type;
        public ByteString ext;
        public Long timestamp;
        public Integer status;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setExt(ByteString ext) {
            this.ext = ext;
            return this;
        }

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
            // buildUnknownFields returns whatever was added through addUnknownField or
            // addUnknownFields, such as the unrecognised tags collected during decode.
            return new FreePPLNotification(this.type, this.ext, this.timestamp, this.status, super.buildUnknownFields());
        }
    }

    private static final class FreePPLNotificationAdapter extends ProtoAdapter<FreePPLNotification> {
        public FreePPLNotificationAdapter() {
            // LENGTH_DELIMITED is the encoding used when this message is embedded as a field in
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, FreePPLNotification.class);
        }

        @Override
        public int encodedSize(FreePPLNotification value) {
            // Must count exactly the bytes encode writes, because callers use it to size buffers
            // and length prefixes. A null field adds 0. For example, type=5 alone costs 1 tag byte
            // plus 1 varint byte, which is 2 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.ext) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.status) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FreePPLNotification value) throws IOException {
            // Fields are written in ascending tag order, and a null field writes nothing. The raw
            // unknown-field bytes go last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.ext);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FreePPLNotification decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes, and nextTag returns -1
            // once they run out. The token must be passed back to endMessage.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, each setter call overwrites the
                        // previous value, so the last occurrence wins.
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the wire encoding is peeked to pick a raw
                        // adapter (varint, fixed32, fixed64 or length-delimited). The value is
                        // then read and kept rather than skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }

            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FreePPLNotification redact(FreePPLNotification value) {
            // Redaction here only strips the unknown fields; all four known fields survive
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
