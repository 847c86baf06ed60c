/*
 * Holds a reply with the same shape as RemoveEmoticonRsp, an optional unsigned 32-bit return code
 * and an optional unsigned 64-bit timestamp, and converts it to and from protobuf bytes through
 * ADAPTER. Values enter through Builder or through parseFrom, which runs Adapter.decode and then
 * build. Neither field is required, so any well-formed bytes decode, with absent tags left null.
 * Getters fall back to zero for null, and the has methods expose whether a tag was actually
 * present.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SortEmoticonRsp extends Message<SortEmoticonRsp, SortEmoticonRsp.Builder> {

    /**
     * Passed to super by each constructor; encoding, sizing and decoding all go through this
     * instance.
     */
    public static final ProtoAdapter<SortEmoticonRsp> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;
    /**
     * getRetCode returns this when retCode is null; an explicit 0 and an absent code therefore
     * read the same, and only hasRetCode distinguishes them.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    public SortEmoticonRsp(Integer retCode, Long timestamp) {
        this(retCode, timestamp, ByteString.EMPTY);
    }

    public SortEmoticonRsp(Integer retCode, Long timestamp, ByteString unknownFields) {
        // unknownFields carries bytes of unrecognised tags from decode through to encode; callers
        // building by hand get ByteString.EMPTY from the two-argument constructor.
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        SortEmoticonRsp.Builder builder = new SortEmoticonRsp.Builder();
        builder.retCode = this.retCode;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SortEmoticonRsp)) {
            return false;
        } else {
            SortEmoticonRsp o = (SortEmoticonRsp) other;
            // Equality needs matching unknown bytes as well as both fields, and two null fields
            // compare equal.
            return !this.unknownFields().equals(o.unknownFields()) ?
                    false : com.squareup.wire.internal.Internal.equals(
                    this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.timestamp, o.timestamp);
        }
    }

    @Override
    public int hashCode() {
        // The hash is kept in the inherited field, with 0 standing for not computed. Each field is
        // folded in as result * 37 + hash, with 0 for null.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37 + (this.retCode != null ?
                    this.retCode.hashCode() :
                    0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }

        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }

        // The first ", " is swapped for the class prefix, so a reply with only timestamp 42 prints
        // "SortEmoticonRsp{timestamp=42}".
        return builder.replace(0, 2, "SortEmoticonRsp{").append('}').toString();
    }

    public static final SortEmoticonRsp parseFrom(byte[] data)
            throws IOException {
        // This throws IOException when the bytes are malformed; since build has no required
        // fields, it cannot reject missing tags.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final class Builder
            extends Message.Builder<SortEmoticonRsp, SortEmoticonRsp.Builder> {

        public Integer retCode;
        public Long timestamp;

        public Builder() {
        }

        public SortEmoticonRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public SortEmoticonRsp.Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public SortEmoticonRsp build() {
            return new SortEmoticonRsp(this.retCode, this.timestamp, this.buildUnknownFields());
        }
    }

    // Reads and writes this message in the protobuf wire format.
    private static final class Adapter
            extends ProtoAdapter<SortEmoticonRsp> {

        public Adapter() {
            // The message is framed as length-delimited whenever it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, SortEmoticonRsp.class);
        }

        @Override
        public int encodedSize(SortEmoticonRsp value) {
            // The size is each non-null field's tag byte plus its varint, plus the unknown bytes.
            // A retCode of 1 with no timestamp is 2 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(
                    2, value.timestamp) + value.unknownFields()
                    .size();
        }

        @Override
        public void encode(ProtoWriter writer, SortEmoticonRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            // The unknown bytes go last, after the known tags, and encodedSize counts them too.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SortEmoticonRsp decode(ProtoReader reader) throws IOException {
            SortEmoticonRsp.Builder builder = new SortEmoticonRsp.Builder();
            // The matching endMessage call in the end-of-message branch closes the frame this
            // token opened.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(
                                reader));
                        break;
                    // A later tag 2 overwrites an earlier one, so duplicate timestamps keep the
                    // last value.
                    case 2:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(
                                reader));
                        break;
                    default:
                        // Tags other than 1 and 2 are read by their raw encoding and stored, not
                        // discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField        (tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public SortEmoticonRsp redact(SortEmoticonRsp value) {
            // Only the unknown fields are stripped; both known fields survive redaction.
            SortEmoticonRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
