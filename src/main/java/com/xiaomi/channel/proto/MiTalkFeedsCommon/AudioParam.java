package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AudioParam extends Message<AudioParam, AudioParam.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Single adapter used by toByteArray and parseFrom; the constructor hands it to Message, so
     * every instance encodes through it.
     */
    public static final ProtoAdapter<AudioParam> ADAPTER = new ProtoAdapter_AudioParam();

    public static final String DEFAULT_ACODEC = "";
    public static final Integer DEFAULT_SAMPLING_RATE = 0;
    public static final Integer DEFAULT_BIT_RATE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String acodec;

    /**
     * UINT32 values are held in a Java Integer, so a wire value above 2147483647 reads back as a
     * negative number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sampling_rate;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer bit_rate;

    public AudioParam(String acodec, Integer sampling_rate, Integer bit_rate) {
        this(acodec, sampling_rate, bit_rate, ByteString.EMPTY);
    }

    /**
     * Keeps unrecognised field bytes so that a message decoded from input with extra tags
     * re-encodes them.
     */
    public AudioParam(String acodec, Integer sampling_rate, Integer bit_rate, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.acodec = acodec;
        this.sampling_rate = sampling_rate;
        this.bit_rate = bit_rate;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.acodec = acodec;
        builder.sampling_rate = sampling_rate;
        builder.bit_rate = bit_rate;
        // Carries unknown fields over, so build() on an unchanged builder gives a message equal to
        // this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AudioParam)) return false;
        AudioParam o = (AudioParam) other;
        // Unknown fields are compared first, so two messages with identical known fields but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(acodec, o.acodec)
                && Internal.equals(sampling_rate, o.sampling_rate)
                && Internal.equals(bit_rate, o.bit_rate);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a result that happens to be 0 is recomputed on every call; each step is result * 37 plus
        // the field's hash, with null adding 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (acodec != null ? acodec.hashCode() : 0);
            result = result * 37 + (sampling_rate != null ? sampling_rate.hashCode() : 0);
            result = result * 37 + (bit_rate != null ? bit_rate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (acodec != null) builder.append(", acodec=").append(acodec);
        if (sampling_rate != null) builder.append(", sampling_rate=").append(sampling_rate);
        if (bit_rate != null) builder.append(", bit_rate=").append(bit_rate);
        // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for
        // the prefix: acodec "x" with sampling_rate 16000 gives "AudioParam{acodec=x,
        // sampling_rate=16000}"; with every field null the buffer is empty, replace clamps its end
        // to 0, and the result is "AudioParam{}".
        return builder.replace(0, 2, "AudioParam{").append('}').toString();
    }

    /**
     * <p>Construct a byte array from this message instance.</p>
     */
    public byte[] toByteArray() {
        return AudioParam.ADAPTER.encode(this);
    }

    /**
     * <p>Construct a message instance from byte array.</p>
     */
    public static final AudioParam parseFrom(byte[] byteString) throws IOException {
        // Throws IOException when the bytes are not a well-formed message; tags other than 1 to 3
        // are kept as unknown fields rather than rejected.
        return AudioParam.ADAPTER.decode(byteString);
    }

    public String getAcodec() {
        if (acodec == null) {
            return DEFAULT_ACODEC;
        } else {
            return acodec;
        }
    }

    /**
     * A message whose input carried sampling_rate 0 returns 0 here and true from hasSamplingRate;
     * one without tag 2 also returns 0, but hasSamplingRate is false.
     */
    public Integer getSamplingRate() {
        if (sampling_rate == null) {
            return DEFAULT_SAMPLING_RATE;
        } else {
            return sampling_rate;
        }
    }

    public Integer getBitRate() {
        if (bit_rate == null) {
            return DEFAULT_BIT_RATE;
        } else {
            return bit_rate;
        }
    }

    public boolean hasAcodec() {
        return acodec != null;
    }

    public boolean hasSamplingRate() {
        return sampling_rate != null;
    }

    public boolean hasBitRate() {
        return bit_rate != null;
    }

    public static final class Builder extends Message.Builder<AudioParam, Builder> {
        public String acodec;

        public Integer sampling_rate;

        public Integer bit_rate;

        public Builder() {
        }

        public Builder setAcodec(String acodec) {
            this.acodec = acodec;
            return this;
        }

        public Builder setSamplingRate(Integer sampling_rate) {
            this.sampling_rate = sampling_rate;
            return this;
        }

        public Builder setBitRate(Integer bit_rate) {
            this.bit_rate = bit_rate;
            return this;
        }

        @Override
        public AudioParam build() {
            return new AudioParam(acodec, sampling_rate, bit_rate, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AudioParam extends ProtoAdapter<AudioParam> {
        public ProtoAdapter_AudioParam() {
            super(FieldEncoding.LENGTH_DELIMITED, AudioParam.class);
        }

        @Override
        public int encodedSize(AudioParam value) {
            // Must equal exactly what encode writes, because an enclosing message uses this size
            // as its length prefix; a null field adds 0 since encodedSizeWithTag skips nulls.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.acodec)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.sampling_rate)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.bit_rate)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AudioParam value) throws IOException {
            // Fields go out in tag order with nulls skipped, and the unknown bytes, already
            // tagged, are appended last.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.acodec);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.sampling_rate);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.bit_rate);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AudioParam decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this message: nextTag returns -1 at its end, and
            // endMessage must receive the same token.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A tag repeated in the input calls the setter again, so the last value wins.
                    case 1: builder.setAcodec(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.setSamplingRate(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setBitRate(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and stored,
                        // so it survives a later encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AudioParam redact(AudioParam value) {
            // No field here is redacted, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
