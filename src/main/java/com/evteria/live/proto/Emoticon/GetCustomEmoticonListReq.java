/*
 * Wire protobuf message for a request that carries a required unsigned 64-bit uuid and an optional
 * timestamp and version. Builder collects the fields and refuses to build without uuid. The nested
 * Adapter decodes tags 1 to 3 into a Builder and keeps any other tag as an unknown field, so a
 * decoded message re-encodes with those bytes intact. Encoding writes the fields in tag order and
 * then the retained unknown bytes, and toByteArray is the entry point for it.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetCustomEmoticonListReq extends Message<GetCustomEmoticonListReq, GetCustomEmoticonListReq.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Every constructor hands this adapter to the Message superclass, and toByteArray encodes
     * through it.
     */
    public static final ProtoAdapter<GetCustomEmoticonListReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Integer DEFAULT_VERSION = 0;
    /**
     * Tag 1 is the only REQUIRED field here. A UINT64 value at or above 2^63 is held in this
     * signed Long as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer version;

    public GetCustomEmoticonListReq(Long uuid, Long timestamp, Integer version) {
        this(uuid, timestamp, version, ByteString.EMPTY);
    }

    public GetCustomEmoticonListReq(Long uuid, Long timestamp, Integer version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.timestamp = timestamp;
        this.version = version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.timestamp = this.timestamp;
        builder.version = this.version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetCustomEmoticonListReq)) {
            return false;
        }
        GetCustomEmoticonListReq o = (GetCustomEmoticonListReq) other;
        // uuid is compared with a plain equals because build() never yields a null uuid. The
        // optional fields go through the null-tolerant Internal.equals, so two absent timestamps
        // count as equal.
        if (!(unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && Internal.equals(this.timestamp, o.timestamp) && Internal.equals(this.version, o.version))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed, so a
        // hash that really comes out as 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.version != null ? this.version.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", so replacing the first two characters puts the class name in
        // front. For example, uuid=5 with nothing else set gives GetCustomEmoticonListReq{uuid=5}.
        builder.append(", uuid=").append(this.uuid);
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        if (this.version != null) {
            builder.append(", version=").append(this.version);
        }
        return builder.replace(0, 2, "GetCustomEmoticonListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetCustomEmoticonListReq, Builder> {
        public Long timestamp;
        public Long uuid;
        public Integer version;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setVersion(Integer version) {
            this.version = version;
            return this;
        }

        @Override
        public GetCustomEmoticonListReq build() {
            // decode() also ends here, so a byte stream that lacks tag 1 fails to decode instead
            // of producing a message without uuid.
            if (this.uuid != null) {
                return new GetCustomEmoticonListReq(this.uuid, this.timestamp, this.version, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
        }
    }

    private static final class Adapter extends ProtoAdapter<GetCustomEmoticonListReq> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCustomEmoticonListReq.class);
        }

        @Override
        public int encodedSize(GetCustomEmoticonListReq value) {
            // A null field adds 0 bytes. Example: uuid=1, no timestamp and version=3 gives 2 (one
            // key byte plus one varint byte) + 0 + 2 = 4 bytes, plus any unknown-field bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.version)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCustomEmoticonListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.version);
            // Unknown fields kept from decoding are written back verbatim after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCustomEmoticonListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks the end of this message, so nextTag stops at that boundary and
            // endMessage can close it.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's fields are exhausted, and build() then
                // applies the uuid check.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setVersion(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so a later encode() reproduces it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetCustomEmoticonListReq redact(GetCustomEmoticonListReq value) {
            // Redaction here only drops the unknown fields; uuid, timestamp and version pass
            // through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
