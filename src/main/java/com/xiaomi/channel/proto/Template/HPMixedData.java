/*
 * Holds an opaque byte payload tagged with a numeric type code and converts it to and from
 * protobuf bytes through Wire. Messages are made through Builder or the constructors. The nested
 * adapter writes field 1 (type), then field 2 (payload), then any preserved unknown fields, and
 * reads them back field by field into a Builder. Either field may be null: the getters substitute
 * defaults, while the has methods report whether a value is present. Fields are final, which is
 * what lets hashCode cache its result.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HPMixedData extends Message<HPMixedData, HPMixedData.Builder> {
    public static final ProtoAdapter<HPMixedData> ADAPTER = new ProtoAdapter_HPMixedData();
    public static final ByteString DEFAULT_DATA_BUF = ByteString.EMPTY;
    public static final Integer DEFAULT_DATA_TYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString data_buf;
    /**
     * Although labelled required, this field can still be null: build and the constructors pass it
     * through as given, and getDataType maps null to 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer data_type;

    public static final class Builder extends Message.Builder<HPMixedData, Builder> {
        public ByteString data_buf;
        public Integer data_type;

        @Override // com.squareup.wire.Message.Builder
        public HPMixedData build() {
            // Unknown fields gathered during decoding, or copied in by newBuilder, are carried
            // into the new message.
            return new HPMixedData(this.data_type, this.data_buf, super.buildUnknownFields());
        }

        public Builder setDataBuf(ByteString data_buf) {
            this.data_buf = data_buf;
            return this;
        }

        public Builder setDataType(Integer data_type) {
            this.data_type = data_type;
            return this;
        }
    }

    private static final class ProtoAdapter_HPMixedData extends ProtoAdapter<HPMixedData> {
        public ProtoAdapter_HPMixedData() {
            super(FieldEncoding.LENGTH_DELIMITED, HPMixedData.class);
        }

        @Override
        public int encodedSize(HPMixedData value) {
            // Must match what encode writes byte for byte: the tagged type, the tagged payload and
            // the raw length of the unknown fields kept from decoding.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.data_type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data_buf) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HPMixedData value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.data_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data_buf);
            // Unknown fields are written last, after the known ones, so a decode-then-encode round
            // trip keeps fields this class does not read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HPMixedData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 means the reader has reached the end of this message. endMessage
                // must get the token from beginMessage before the result is returned.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are kept as raw values together with their wire encoding, so
                        // encode can write them back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setDataBuf(ProtoAdapter.BYTES.decode(reader));
                    }
                } else {
                    // If a tag appears more than once, the setter overwrites the earlier value, so
                    // the last value read wins.
                    builder.setDataType(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public HPMixedData redact(HPMixedData value) {
            // Keeps both known fields and drops only the unknown ones.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public HPMixedData(Integer data_type, ByteString data_buf) {
        this(data_type, data_buf, ByteString.EMPTY);
    }

    public HPMixedData(Integer data_type, ByteString data_buf, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.data_type = data_type;
        this.data_buf = data_buf;
    }

    public static final HPMixedData parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HPMixedData)) {
            return false;
        }
        HPMixedData other = (HPMixedData) obj;
        // data_type and data_buf may be null.
        if (!unknownFields().equals(other.unknownFields()) || !Internal.equals(this.data_type, other.data_type) || !Internal.equals(this.data_buf, other.data_buf)) {
            return false;
        }
        return true;
    }

    public ByteString getDataBuf() {
        ByteString dataBuf = this.data_buf;
        // A null payload yields a fresh empty ByteString, so callers need no null check. Use
        // hasDataBuf to tell an absent payload from an empty one.
        return dataBuf == null ? ByteString.of(new byte[0]) : dataBuf;
    }

    public Integer getDataType() {
        Integer dataType = this.data_type;
        return dataType == null ? DEFAULT_DATA_TYPE : dataType;
    }

    public boolean hasDataBuf() {
        return this.data_buf != null;
    }

    public boolean hasDataType() {
        return this.data_type != null;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        // The inherited hashCode field starts at 0, meaning not yet computed, so a message whose
        // hash really is 0 is recomputed on every call.
        if (cached != 0) {
            return cached;
        }
        int unknownHash = unknownFields().hashCode();
        // A null data_type hashes as 0.
        int typeHash = this.data_type != null ? this.data_type.hashCode() : 0;
        ByteString dataBuf = this.data_buf;
        // Combines the parts as ((u*37)+t)*37+b. For example, with an unknown-field hash of 1,
        // data_type 5 and a null data_buf, this gives (37+5)*37+0 = 1554.
        int result = (((unknownHash * 37) + typeHash) * 37) + (dataBuf != null ? dataBuf.hashCode() : 0);
        this.hashCode = result;
        return result;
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
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // data_type is always printed, even when null, so the string always starts with the ", "
        // that replace removes.
        sb.append(", data_type=");
        sb.append(this.data_type);
        if (this.data_buf != null) {
            sb.append(", data_buf=");
            sb.append(this.data_buf);
        }
        // Swap the leading ", " for the type name.
        StringBuilder replace = sb.replace(0, 2, "HPMixedData{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
