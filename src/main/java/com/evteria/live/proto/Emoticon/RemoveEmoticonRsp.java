/*
 * Holds a reply made of an optional unsigned 32-bit return code and an optional unsigned 64-bit
 * timestamp, and converts it to and from protobuf bytes through the shared ADAPTER. Instances are
 * immutable: Builder collects the values, build creates the message, and newBuilder copies an
 * instance back into a builder for edits. parseFrom hands bytes to Adapter.decode, which fills a
 * Builder tag by tag and keeps unrecognised tags so that encode can write them back unchanged. The
 * getters substitute zero for an absent field, while the has methods tell absence apart from an
 * explicit zero.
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

public final class RemoveEmoticonRsp extends Message<RemoveEmoticonRsp, RemoveEmoticonRsp.Builder> {

    /**
     * Every constructor passes this one adapter to super, so each instance encodes, sizes and
     * decodes itself through it.
     */
    public static final ProtoAdapter<RemoveEmoticonRsp> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;
    /**
     * This is what getRetCode returns when retCode is null; encode never writes it, because the
     * wire sees only the null field.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    /**
     * Tag 1 is varint-encoded. Null means the tag was absent, and encode then leaves it out.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    public RemoveEmoticonRsp(Integer retCode, Long timestamp) {
        this(retCode, timestamp, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not recognise, so a decode
     * followed by an encode carries them through.
     */
    public RemoveEmoticonRsp(Integer retCode, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        // The builder gets both fields and the unknown bytes, so calling build on an untouched
        // builder yields an equal message.
        RemoveEmoticonRsp.Builder builder = new RemoveEmoticonRsp.Builder();
        builder.retCode = this.retCode;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RemoveEmoticonRsp)) {
            return false;
        } else {
            RemoveEmoticonRsp o = (RemoveEmoticonRsp) other;
            // Unknown fields take part in equality, so two replies with the same retCode and
            // timestamp differ if one of them carried an extra tag. Internal.equals treats two
            // nulls as equal.
            return !this.unknownFields().equals(o.unknownFields()) ?
                    false : com.squareup.wire.internal.Internal.equals(
                    this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.timestamp, o.timestamp);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // message whose real hash is 0 recomputes it on every call. Integer's hash is its own
        // value, so a retCode of 3 adds 3 before the next multiply by 37.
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

        // Each present field is appended after ", ", and replace(0, 2, ...) swaps the first
        // separator for the prefix. retCode 7 alone gives "RemoveEmoticonRsp{retCode=7}", and with
        // no fields the empty buffer becomes "RemoveEmoticonRsp{}".
        return builder.replace(0, 2, "RemoveEmoticonRsp{").append('}').toString();
    }

    public static final RemoveEmoticonRsp parseFrom(byte[] data)
            throws IOException {
        // Malformed bytes raise IOException. Fields missing from the bytes stay null, not zero.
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
            extends Message.Builder<RemoveEmoticonRsp, RemoveEmoticonRsp.Builder> {

        public Integer retCode;
        public Long timestamp;

        public Builder() {
        }

        public RemoveEmoticonRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public RemoveEmoticonRsp.Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public RemoveEmoticonRsp build() {
            return new RemoveEmoticonRsp(this.retCode, this.timestamp, this.buildUnknownFields());
        }
    }

    // Reads and writes this message in the protobuf wire format.
    private static final class Adapter
            extends ProtoAdapter<RemoveEmoticonRsp> {

        public Adapter() {
            // LENGTH_DELIMITED is how this message is framed when it is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, RemoveEmoticonRsp.class);
        }

        @Override
        public int encodedSize(RemoveEmoticonRsp value) {
            // A null field contributes 0 bytes. For retCode 0 and timestamp 300, tag 1 takes one
            // tag byte plus one varint byte and tag 2 takes one tag byte plus two varint bytes, so
            // the total is 5 bytes plus the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(
                    2, value.timestamp) + value.unknownFields()
                    .size();
        }

        @Override
        public void encode(ProtoWriter writer, RemoveEmoticonRsp value) throws IOException {
            // Fields are written in tag order and then the saved unknown bytes verbatim, which
            // matches the total from encodedSize.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RemoveEmoticonRsp decode(ProtoReader reader) throws IOException {
            RemoveEmoticonRsp.Builder builder = new RemoveEmoticonRsp.Builder();
            // The token must go back to endMessage once nextTag reports -1 at the end of this
            // message's bytes.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    // If tag 1 appears twice, the setter overwrites the earlier value, so the last
                    // occurrence wins.
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(
                                reader));
                        break;
                    case 2:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(
                                reader));
                        break;
                    default:
                        // An unrecognised tag is read raw in its own wire encoding and stored on
                        // the builder for later re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField        (tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public RemoveEmoticonRsp redact(RemoveEmoticonRsp value) {
            // Redaction drops only the unknown fields; retCode and timestamp are kept.
            RemoveEmoticonRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
