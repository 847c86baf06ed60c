/*
 * Carries an optional pair of unsigned 32-bit bounds, minValue and maxValue, as an immutable
 * protobuf message with a Builder and a Wire adapter. The adapter writes minValue as tag 1 and
 * maxValue as tag 2, each only when set, then any unknown fields kept from decoding. Getters fall
 * back to 0 for an absent bound, while hasMinValue and hasMaxValue report whether a bound was
 * present.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RangeSetting extends Message<RangeSetting, RangeSetting.Builder> {
    public static final ProtoAdapter<RangeSetting> ADAPTER = new ProtoAdapter_RangeSetting();

    private static final long serialVersionUID = 0L;

    /**
     * Both defaults are 0, so getMinValue and getMaxValue cannot tell an unset bound from a zero
     * one; the has methods can.
     */
    public static final Integer DEFAULT_MINVALUE = 0;

    public static final Integer DEFAULT_MAXVALUE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer minValue;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer maxValue;

    public RangeSetting(Integer minValue, Integer maxValue) {
        this(minValue, maxValue, ByteString.EMPTY);
    }

    public RangeSetting(Integer minValue, Integer maxValue, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.minValue = minValue;
        builder.maxValue = maxValue;
        // Carries unknown fields into the builder so a modified copy still re-encodes data this
        // class does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RangeSetting)) return false;
        RangeSetting o = (RangeSetting) other;
        // Either bound may be null, hence Internal.equals; unknown fields are part of equality, so
        // equal bounds with different unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(minValue, o.minValue)
                && Internal.equals(maxValue, o.maxValue);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Computes lazily into the inherited hashCode field and reuses it afterwards, relying on
        // the message being immutable.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (minValue != null ? minValue.hashCode() : 0);
            result = result * 37 + (maxValue != null ? maxValue.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // When neither bound is set the builder is still empty, so replace(0, 2, ...) only inserts
        // the prefix and the result is RangeSetting{}.
        if (minValue != null) builder.append(", minValue=").append(minValue);
        if (maxValue != null) builder.append(", maxValue=").append(maxValue);
        return builder.replace(0, 2, "RangeSetting{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RangeSetting parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getMinValue() {
        // Turns a missing minValue into 0 rather than null, so callers need no null check.
        if (minValue == null) return DEFAULT_MINVALUE;
        return minValue;
    }

    public Integer getMaxValue() {
        if (maxValue == null) return DEFAULT_MAXVALUE;
        return maxValue;
    }

    public boolean hasMinValue() {
        return minValue != null;
    }

    public boolean hasMaxValue() {
        return maxValue != null;
    }

    public static final class Builder extends Message.Builder<RangeSetting, Builder> {
        public Integer minValue;

        public Integer maxValue;

        public Builder() {
        }

        public Builder setMinValue(Integer minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(Integer maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        @Override
        public RangeSetting build() {
            return new RangeSetting(minValue, maxValue, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RangeSetting extends ProtoAdapter<RangeSetting> {
        public ProtoAdapter_RangeSetting() {
            super(FieldEncoding.LENGTH_DELIMITED, RangeSetting.class);
        }

        @Override
        public int encodedSize(RangeSetting value) {
            // For minValue=5 and maxValue=300, that is a tag byte plus one varint byte, then a tag
            // byte plus two varint bytes: 5 bytes. A negative Integer is treated as an unsigned
            // value above 2147483647 and takes five varint bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.minValue)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.maxValue)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RangeSetting value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.minValue);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.maxValue);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RangeSetting decode(ProtoReader reader) throws IOException {
            RangeSetting.Builder builder = new RangeSetting.Builder();
            // beginMessage and endMessage bracket the loop so that reading stops at this message's
            // length within a larger stream.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Duplicate tags overwrite, so only the last minValue or maxValue read is
                    // kept.
                    case 1: builder.setMinValue(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setMaxValue(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Unknown tags are decoded by wire type and preserved, letting newer
                        // senders add fields without breaking this reader.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RangeSetting redact(RangeSetting value) {
            // Drops only the unknown fields; both bounds pass through as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
