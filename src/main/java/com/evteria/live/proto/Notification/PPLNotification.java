/*
 * Defines a Wire Protocol Buffers message with four fields: an unsigned type (tag 1), raw
 * extension bytes (tag 2), an unsigned 64-bit timestamp (tag 3) and an unsigned status (tag 4).
 * Values are set on the Builder, and build() turns them into an immutable message. The shared
 * ADAPTER sizes, encodes, decodes and redacts instances, and toByteArray and parseFrom delegate to
 * it. Tags outside 1 to 4 are kept as unknown-field bytes across decode and encode. Getters return
 * zero or empty bytes for absent fields, and the has methods report whether each field was
 * actually present.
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

public final class PPLNotification extends Message<PPLNotification, PPLNotification.Builder> {
    public static final ProtoAdapter<PPLNotification> ADAPTER;
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in a different order from their tags, but the codec always reads and
     * writes by tag number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 2)
    public final ByteString ext;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer status;
    /**
     * A UINT64 value sits in a signed Long, so wire values above 9223372036854775807 read back
     * negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long timestamp;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer type;

    /**
     * A builder field left null is omitted from the encoding instead of being written as zero.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PPLNotification, Builder> {
        public ByteString ext;
        public Integer status;
        public Long timestamp;
        public Integer type;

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
        public PPLNotification build() {
            // Constructor arguments are positional. Type and status are both Integer, so swapping
            // them still compiles but stores each value under the other tag.
            return new PPLNotification(this.type, this.ext, this.timestamp, this.status, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<PPLNotification> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PPLNotification.class);
        }

        @Override
        public int encodedSize(PPLNotification value) {
            // This total must equal what encode writes, because it becomes the length prefix when
            // this message is nested inside another. Each null field contributes 0 bytes.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.ext)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.status)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PPLNotification value) throws IOException {
            // Fields are written in ascending tag order, and unknown fields are appended after all
            // four.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.ext);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PPLNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must go back to endMessage so the reader resumes after this
            // message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        // The timestamp is stored exactly as read, with no unit conversion in this
                        // code.
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags keep their original wire form as unknown fields rather
                        // than being skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PPLNotification redact(PPLNotification value) {
            Builder builder = value.newBuilder();
            // Redaction keeps all four known fields and removes only the unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new Adapter();
    }

    public PPLNotification(Integer type, ByteString ext, Long timestamp, Integer status) {
        // This constructor uses the same argument order as the builder's build(), with no unknown
        // fields.
        this(type, ext, timestamp, status, ByteString.EMPTY);
    }

    public PPLNotification(Integer type, ByteString ext, Long timestamp, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.ext = ext;
        this.timestamp = timestamp;
        this.status = status;
    }

    @Override
    public Builder newBuilder() {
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
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPLNotification)) {
            return false;
        }
        PPLNotification o = (PPLNotification) other;
        // All four fields and the unknown bytes must match for equality, and Internal.equals
        // counts two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.ext, o.ext) && Internal.equals(this.timestamp, o.timestamp) && Internal.equals(this.status, o.status)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Holds the status hash and stays 0 when status is null.
        int i = 0;
        int result = this.hashCode;
        // A cached value of 0 means not yet computed, so a genuine hash of 0 is recomputed on each
        // call.
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The combined hash is (((unknownHash * 37 + typeHash) * 37 + extHash) * 37 +
        // timestampHash) * 37 + statusHash, counting each null as 0.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
        if (this.ext != null) {
            hashCode = this.ext.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.timestamp != null) {
            // Long.hashCode XORs the upper and lower 32 bits, so a timestamp of 5 contributes 5.
            hashCode = this.timestamp.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.status != null) {
            i = this.status.hashCode();
        }
        result = hashCode2 + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.ext != null) {
            builder.append(", ext=").append(this.ext);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }
        // The first ", " is replaced with "PPLNotification{", so type 1 with status 2 prints
        // "PPLNotification{type=1, status=2}".
        return builder.replace(0, 2, "PPLNotification{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PPLNotification parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public ByteString getExt() {
        // Missing ext reads as zero-length bytes; hasExt tells it apart from ext that was set but
        // empty.
        return this.ext == null ? ByteString.of(new byte[0]) : this.ext;
    }

    public Long getTimestamp() {
        // An unset timestamp reads as 0, so callers that need to know whether it was sent should
        // check hasTimestamp.
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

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
}
