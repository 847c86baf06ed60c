/*
 * Carries a sync request made of fromVuid, a numeric syncType and a timestamp, and converts it to
 * protobuf bytes with the Wire library. It is created either through a constructor or through the
 * Builder, whose build() also attaches unknown fields collected by decode. The nested adapter
 * writes tags 1, 2 and 3 in order, skips null ones, and then appends the unknown bytes; decode
 * reverses this. The class has toByteArray but no parseFrom or getters, so bytes are read through
 * ADAPTER.decode and the public fields are read directly and may be null.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SyncRequest extends Message<SyncRequest, SyncRequest.Builder> {
    public static final ProtoAdapter<SyncRequest> ADAPTER = new SyncRequestAdapter();
    /**
     * Default for fromVuid when absent. The field itself stays null when unset, so code that reads
     * it directly must handle null.
     */
    public static final Long DEFAULT_FROMVUID = 0L;
    public static final Integer DEFAULT_SYNCTYPE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    private static final long serialVersionUID = 0;

    /**
     * Tag 2 is an unsigned 32-bit varint held in a signed Integer, so values above 2147483647 read
     * back as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer syncType;

    /**
     * Tags 1 and 3 are unsigned 64-bit varints held in signed Longs, so values at or above 2^63
     * read back as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long timestamp;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long fromVuid;

    /**
     * Parameters follow tag order. fromVuid and timestamp are both Long, so swapping them compiles
     * but stores them in the wrong fields.
     */
    public SyncRequest(Long fromVuid, Integer syncType, Long timestamp) {
        this(fromVuid, syncType, timestamp, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the bytes of tags this class does not define, so re-encoding passes them
     * through.
     */
    public SyncRequest(Long fromVuid, Integer syncType, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fromVuid = fromVuid;
        this.syncType = syncType;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fromVuid = this.fromVuid;
        builder.syncType = this.syncType;
        builder.timestamp = this.timestamp;
        // Unknown fields are copied so that a rebuilt request still carries them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncRequest)) {
            return false;
        }
        SyncRequest o = (SyncRequest) other;
        // Unknown fields take part in equality, so two requests with the same three values but
        // different unrecognised bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.fromVuid, o.fromVuid) && Internal.equals(this.syncType, o.syncType) && Internal.equals(this.timestamp, o.timestamp)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that really is 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown fields, then for fromVuid, syncType and timestamp in order
        // multiplies by 37 and adds the field's hash, with null counted as 0.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.fromVuid != null ? this.fromVuid.hashCode() : 0)) * 37) + (this.syncType != null ? this.syncType.hashCode() : 0)) * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.fromVuid != null) {
            builder.append(", fromVuid=");
            builder.append(this.fromVuid);
        }
        if (this.syncType != null) {
            builder.append(", syncType=");
            builder.append(this.syncType);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        // Removes the leading ", ": with only syncType 2 set, the result is
        // "SyncRequest{syncType=2}"; with nothing set, it is "SyncRequest{}".
        return builder.replace(0, 2, "SyncRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Only the fields that are set are written: fromVuid 1 alone encodes to two bytes, the key
        // 8 (tag 1, varint type) followed by the value 1.
        return ADAPTER.encode(this);
    }

    private static final class SyncRequestAdapter extends ProtoAdapter<SyncRequest> {
        public SyncRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncRequest.class);
        }

        @Override
        public int encodedSize(SyncRequest value) {
            // Must equal what encode writes; a null field adds 0 because Wire skips nulls when
            // sizing and when writing.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fromVuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.syncType)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fromVuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.syncType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            // Unknown bytes come after tag 3 whatever their original position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // bytes.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 when this message's bytes are used up.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag overwrites the earlier value, so the last one read
                            // wins.
                            builder.setFromVuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setSyncType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Tags this message does not define are kept as unknown fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // The raw adapter reads the value by wire type alone so it can be
                            // written back unchanged.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public SyncRequest redact(SyncRequest value) {
            // No field is redacted; only the unknown fields are removed.
            SyncRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncRequest, Builder> {
        public Integer syncType;
        public Long timestamp;
        public Long fromVuid;

        public Builder setFromVuid(Long fromVuid) {
            this.fromVuid = fromVuid;
            return this;
        }

        public Builder setSyncType(Integer syncType) {
            this.syncType = syncType;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public SyncRequest build() {
            // build() can run with any field still null; such fields are simply left out when the
            // request is encoded.
            return new SyncRequest(this.fromVuid, this.syncType, this.timestamp, super.buildUnknownFields());
        }
    }
}
