/*
 * Holds one immutable set of video encoding parameters, namely two strings and five unsigned
 * 32-bit integers under tags 1 to 7, and converts it to and from the protocol buffer wire format
 * through the Wire library. A message is made either by a constructor or by the nested Builder.
 * The private adapter's decode fills a Builder tag by tag and then calls build, while newBuilder
 * copies a message back into a Builder for editing. Any field may be null, meaning absent: the has
 * methods report presence and the get methods substitute a zero or empty default. Tags the adapter
 * does not know are kept as unknown fields, so they survive a decode followed by an encode.
 */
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

public final class VideoParam extends Message<VideoParam, VideoParam.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * The constructor passes this adapter to super, so every instance carries it, and toByteArray
     * and parseFrom both go through it.
     */
    public static final ProtoAdapter<VideoParam> ADAPTER = new ProtoAdapter_VideoParam();

    /**
     * The defaults below are only returned by the get methods when a field is null; decode never
     * writes them into fields, so a tag missing from the input leaves its field null.
     */
    public static final String DEFAULT_PACKAGE_FORMAT = "";

    public static final String DEFAULT_VCODEC = "";

    public static final Integer DEFAULT_FRAME_RATE = 0;

    public static final Integer DEFAULT_BIT_RATE = 0;

    public static final Integer DEFAULT_WIDTH = 0;

    public static final Integer DEFAULT_HEIGHT = 0;

    public static final Integer DEFAULT_KEY_FRAME_INTERVAL = 0;

    /**
     * Tag numbers are the field identifiers on the wire; renumbering a tag makes previously
     * encoded data decode into the wrong field or into unknown fields.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String package_format;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String vcodec;

    /**
     * UINT32 travels as an unsigned varint but is held in a signed Integer, so a wire value above
     * 2147483647 appears here as a negative number.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer frame_rate;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer bit_rate;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer width;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer height;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer key_frame_interval;

    public VideoParam(final String package_format, final String vcodec, final Integer frame_rate, final Integer bit_rate, final Integer width, final Integer height, final Integer key_frame_interval) {
        // Passing ByteString.EMPTY means a message built this way carries no unknown fields.
        this(package_format, vcodec, frame_rate, bit_rate, width, height, key_frame_interval, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, with no null checks; a null field is simply skipped when the
     * message is encoded.
     */
    public VideoParam(final String package_format, final String vcodec, final Integer frame_rate, final Integer bit_rate, final Integer width, final Integer height, final Integer key_frame_interval, final ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.package_format = package_format;
        this.vcodec = vcodec;
        this.frame_rate = frame_rate;
        this.bit_rate = bit_rate;
        this.width = width;
        this.height = height;
        this.key_frame_interval = key_frame_interval;
    }

    @Override
    public Builder newBuilder() {
        // Every field and the unknown bytes are copied into a fresh Builder, so editing the
        // builder's public fields never changes this message.
        Builder builder = new Builder();
        builder.package_format = this.package_format;
        builder.vcodec = this.vcodec;
        builder.frame_rate = this.frame_rate;
        builder.bit_rate = this.bit_rate;
        builder.width = this.width;
        builder.height = this.height;
        builder.key_frame_interval = this.key_frame_interval;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof VideoParam)) {
            return false;
        } else {
            VideoParam o = (VideoParam)other;
            // Unknown fields are compared first, then each field in tag order; Internal.equals
            // counts two nulls as equal, so presence matters: width set to 0 is not equal to width
            // absent, although getWidth returns 0 for both.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.package_format, o.package_format) ? false : (!Internal.equals(this.vcodec, o.vcodec) ? false : (!Internal.equals(this.frame_rate, o.frame_rate) ? false : (!Internal.equals(this.bit_rate, o.bit_rate) ? false : (!Internal.equals(this.width, o.width) ? false : (!Internal.equals(this.height, o.height) ? false : Internal.equals(this.key_frame_interval, o.key_frame_interval)))))));
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 recomputes it on each call but always gets the same
        // value.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with a
            // null field adding 0, so field order changes the result.
            result = result * 37 + (this.package_format != null ? this.package_format.hashCode() : 0);
            result = result * 37 + (this.vcodec != null ? this.vcodec.hashCode() : 0);
            result = result * 37 + (this.frame_rate != null ? this.frame_rate.hashCode() : 0);
            result = result * 37 + (this.bit_rate != null ? this.bit_rate.hashCode() : 0);
            result = result * 37 + (this.width != null ? this.width.hashCode() : 0);
            result = result * 37 + (this.height != null ? this.height.hashCode() : 0);
            result = result * 37 + (this.key_frame_interval != null ? this.key_frame_interval.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Each present field appends ", name=value", so the text lists only fields that are set.
        StringBuilder builder = new StringBuilder();
        if (this.package_format != null) {
            builder.append(", package_format=").append(this.package_format);
        }

        if (this.vcodec != null) {
            builder.append(", vcodec=").append(this.vcodec);
        }

        if (this.frame_rate != null) {
            builder.append(", frame_rate=").append(this.frame_rate);
        }

        if (this.bit_rate != null) {
            builder.append(", bit_rate=").append(this.bit_rate);
        }

        if (this.width != null) {
            builder.append(", width=").append(this.width);
        }

        if (this.height != null) {
            builder.append(", height=").append(this.height);
        }

        if (this.key_frame_interval != null) {
            builder.append(", key_frame_interval=").append(this.key_frame_interval);
        }

        // replace(0, 2) swaps the leading ", " of the first entry for the class prefix: with only
        // width 640 set, ", width=640" becomes "VideoParam{width=640}"; with nothing set the
        // buffer is empty, end is clamped to 0 and the result is "VideoParam{}".
        return builder.replace(0, 2, "VideoParam{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final VideoParam parseFrom(byte[] data) throws IOException {
        // Malformed or truncated input surfaces as an IOException from the adapter's decode.
        return ADAPTER.decode(data);
    }

    public String getPackageFormat() {
        // An absent value reads as "", so an explicit empty string and an absent field look the
        // same here; hasPackageFormat tells them apart.
        if (this.package_format == null) {
            return "";
        }
        return this.package_format;
    }

    public String getVcodec() {
        if (this.vcodec == null) {
            return "";
        }
        return this.vcodec;
    }

    public Integer getFrameRate() {
        // An absent frame rate reads as 0; hasFrameRate separates an explicit 0 from an absent
        // field.
        if (this.frame_rate == null) {
            return DEFAULT_FRAME_RATE;
        }
        return this.frame_rate;
    }

    public Integer getBitRate() {
        if (this.bit_rate == null) {
            return DEFAULT_BIT_RATE;
        }
        return this.bit_rate;
    }

    public Integer getWidth() {
        if (this.width == null) {
            return DEFAULT_WIDTH;
        }
        return this.width;
    }

    public Integer getHeight() {
        if (this.height == null) {
            return DEFAULT_HEIGHT;
        }
        return this.height;
    }

    public Integer getKeyFrameInterval() {
        if (this.key_frame_interval == null) {
            return DEFAULT_KEY_FRAME_INTERVAL;
        }
        return this.key_frame_interval;
    }

    public boolean hasPackageFormat() {
        // True when the field was given to a constructor or builder or its tag appeared in decoded
        // input.
        return this.package_format != null;
    }

    public boolean hasVcodec() {
        return this.vcodec != null;
    }

    public boolean hasFrameRate() {
        return this.frame_rate != null;
    }

    public boolean hasBitRate() {
        return this.bit_rate != null;
    }

    public boolean hasWidth() {
        return this.width != null;
    }

    public boolean hasHeight() {
        return this.height != null;
    }

    public boolean hasKeyFrameInterval() {
        return this.key_frame_interval != null;
    }

    private static final class ProtoAdapter_VideoParam extends ProtoAdapter<VideoParam> {
        public ProtoAdapter_VideoParam() {
            // LENGTH_DELIMITED is the wire type used when this message is nested inside another,
            // where it is written as a length-prefixed byte string.
            super(FieldEncoding.LENGTH_DELIMITED, VideoParam.class);
        }

        @Override
        public int encodedSize(final VideoParam value) {
            // Each tagged size is 0 for a null field; the raw unknown bytes are added at the end.
            // Length prefixes of enclosing messages come from this sum, so it must match exactly
            // what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.package_format) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vcodec) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.frame_rate) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.bit_rate) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.width) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.height) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.key_frame_interval) + value.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter writer, final VideoParam value) throws IOException {
            // Fields are written in tag order with nulls skipped, then the unknown bytes are
            // appended verbatim, so after a round trip unknown fields sit after all known ones
            // whatever their original position.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.package_format);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vcodec);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.frame_rate);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.bit_rate);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.key_frame_interval);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoParam decode(final ProtoReader reader) throws IOException {
            VideoParam.Builder builder = new VideoParam.Builder();
            // The token marks this message's bounds; it must be handed back to endMessage so the
            // reader returns to the enclosing message's limit.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, and only then is the
                // message built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A tag that appears twice overwrites the earlier value, so the last one
                        // read wins.
                        builder.setPackageFormat(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setVcodec(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFrameRate(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setBitRate(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setKeyFrameInterval(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag the wire type is peeked, the value is read with
                        // that type's raw adapter, and it is stored so that encode writes it back
                        // out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public VideoParam redact(final VideoParam value) {
            // None of the seven fields is marked redacted, so all of them are kept and only the
            // unknown fields are dropped.
            VideoParam.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields may be assigned directly or through the chaining setters; build can be called
     * repeatedly, each time making a new message from the current values.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<VideoParam, Builder> {
        public String package_format;

        public String vcodec;

        public Integer frame_rate;

        public Integer bit_rate;

        public Integer width;

        public Integer height;

        public Integer key_frame_interval;

        public Builder setPackageFormat(final String package_format) {
            this.package_format = package_format;
            return this;
        }

        public Builder setVcodec(final String vcodec) {
            this.vcodec = vcodec;
            return this;
        }

        public Builder setFrameRate(final Integer frame_rate) {
            this.frame_rate = frame_rate;
            return this;
        }

        public Builder setBitRate(final Integer bit_rate) {
            this.bit_rate = bit_rate;
            return this;
        }

        public Builder setWidth(final Integer width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(final Integer height) {
            this.height = height;
            return this;
        }

        public Builder setKeyFrameInterval(final Integer key_frame_interval) {
            this.key_frame_interval = key_frame_interval;
            return this;
        }

        @Override
        public VideoParam build() {
            // buildUnknownFields returns the bytes collected by addUnknownField and
            // addUnknownFields, which decode and newBuilder use to carry unknown tags forward.
            return new VideoParam(this.package_format, this.vcodec, this.frame_rate, this.bit_rate, this.width, this.height, this.key_frame_interval, super.buildUnknownFields());
        }
    }
}
