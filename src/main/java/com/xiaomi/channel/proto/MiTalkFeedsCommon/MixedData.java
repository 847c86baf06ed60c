/*
 * Holds one protobuf message with two fields: a required unsigned type number under tag 1 and an
 * optional byte payload under tag 2. It also keeps any fields read off the wire that it does not
 * recognise. Instances are immutable, so a change goes through newBuilder, which copies the fields
 * and unknown bytes into a Builder whose build makes a new message. The nested adapter turns
 * messages into bytes and back: encode and encodedSize walk the same fields in tag order, and
 * decode fills a Builder tag by tag before building. toByteArray and parseFrom just call that
 * adapter.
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

public final class MixedData extends Message<MixedData, MixedData.Builder> {
    /**
     * One stateless codec, shared by the constructor, toByteArray, parseFrom and by other messages
     * that nest MixedData through MixedData.ADAPTER.
     */
    public static final ProtoAdapter<MixedData> ADAPTER = new ProtoAdapter_MixedData();
    public static final Integer DEFAULT_DATA_TYPE = 0;
    public static final ByteString DEFAULT_DATA_BUF = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer data_type;
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString data_buf;

    public MixedData(Integer type, ByteString buf) {
        this(type, buf, ByteString.EMPTY);
    }

    /**
     * Stores both fields exactly as passed, null included. The unknownFields bytes are written
     * back after the known fields whenever this message is encoded.
     */
    public MixedData(Integer type, ByteString buf, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.data_type = type;
        this.data_buf = buf;
    }

    /**
     * Returns 0 when the field was never set, so an absent type and an explicit 0 look the same
     * here; only hasDataType tells them apart.
     */
    public Integer getDataType() {
        Integer value = this.data_type;
        return value == null ? DEFAULT_DATA_TYPE : value;
    }

    /**
     * A null payload yields a fresh empty ByteString instead of null.
     */
    public ByteString getDataBuf() {
        ByteString value = this.data_buf;
        return value == null ? ByteString.of(new byte[0]) : value;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.data_type = this.data_type;
        builder.data_buf = this.data_buf;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MixedData)) {
            return false;
        }
        MixedData o = (MixedData) other;
        // data_type and data_buf are compared null-safely, so either may be null on either side.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.data_type, o.data_type) && Internal.equals(this.data_buf, o.data_buf)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and a computed value of 0 is
        // recomputed on every call. With no payload the value is (U*37 + T)*37 + 0, where U is the
        // unknown-field hash and T the type's hash.
        int result = this.hashCode;
        if (result == 0) {
            // A null data_type hashes as 0, so a missing required field does not throw here.
            result = (this.data_type != null ? this.data_type.hashCode() : 0);
            result = (((unknownFields().hashCode() * 37) + result) * 37) + (this.data_buf != null ? this.data_buf.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public boolean hasDataType() {
        return this.data_type != null;
    }

    public boolean hasDataBuf() {
        return this.data_buf != null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", data_type=");
        builder.append(this.data_type);
        if (this.data_buf != null) {
            builder.append(", data_buf=").append(this.data_buf);
        }
        // Each field is written with a leading ", ", and the first two characters are then swapped
        // for the class name. data_type is always appended, as "null" when unset. For example,
        // type 3 with no payload gives MixedData{data_type=3}.
        return builder.replace(0, 2, "MixedData{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MixedData parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MixedData, Builder> {
        public ByteString data_buf;
        public Integer data_type;

        public Builder setDataType(Integer type) {
            this.data_type = type;
            return this;
        }

        public Builder setDataBuf(ByteString buf) {
            this.data_buf = buf;
            return this;
        }

        @Override
        public MixedData build() {
            return new MixedData(this.data_type, this.data_buf, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MixedData extends ProtoAdapter<MixedData> {
        public ProtoAdapter_MixedData() {
            super(FieldEncoding.LENGTH_DELIMITED, MixedData.class);
        }

        @Override
        public int encodedSize(MixedData value) {
            // This must agree with encode. A null field adds nothing to the size, just as encode
            // writes nothing for it.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.data_type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data_buf) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MixedData value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.data_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data_buf);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MixedData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once the last value wins, because each decode
                        // overwrites the builder field.
                        builder.setDataType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setDataBuf(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept as raw bytes with their wire encoding, so
                        // decoding and then encoding carries them through.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MixedData redact(MixedData value) {
            // No field here is marked for redaction, so only the unknown fields are dropped.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
