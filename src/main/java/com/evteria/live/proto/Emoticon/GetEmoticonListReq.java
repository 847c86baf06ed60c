/*
 * Wire protobuf message for a request in which every field is optional: timestamp, version, uuid
 * and an EmoticonScene req_type. Builder collects the fields, and build() never rejects input. The
 * nested Adapter decodes tags 1 to 4 into a Builder and encodes them back in tag order, followed
 * by the retained unknown bytes. An enum number outside EmoticonScene is not dropped but stored as
 * an unknown varint under tag 4, so it survives a decode and re-encode round trip. toByteArray is
 * the encode entry point.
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

public final class GetEmoticonListReq extends Message<GetEmoticonListReq, GetEmoticonListReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetEmoticonListReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Integer DEFAULT_VERSION = 0;
    public static final Long DEFAULT_UUID = 0L;
    /**
     * Callers can substitute this value when req_type is absent; the field itself stays null in
     * that case.
     */
    public static final EmoticonScene DEFAULT_REQ_TYPE = EmoticonScene.ROOM;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer version;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    /**
     * Holds only known enum constants, because an unrecognised wire number is diverted into the
     * unknown fields during decode.
     */
    @WireField(tag = 4, adapter = "com.evteria.live.proto.Emoticon.EmoticonScene#ADAPTER")
    public final EmoticonScene req_type;

    public GetEmoticonListReq(Long timestamp, Integer version, Long uuid, EmoticonScene req_type) {
        this(timestamp, version, uuid, req_type, ByteString.EMPTY);
    }

    public GetEmoticonListReq(Long timestamp, Integer version, Long uuid, EmoticonScene req_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.timestamp = timestamp;
        this.version = version;
        this.uuid = uuid;
        this.req_type = req_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.timestamp = this.timestamp;
        builder.version = this.version;
        builder.uuid = this.uuid;
        builder.req_type = this.req_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetEmoticonListReq)) {
            return false;
        }
        GetEmoticonListReq o = (GetEmoticonListReq) other;
        // Internal.equals treats two nulls as equal, so two requests with no fields set and no
        // unknown fields compare equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.timestamp, o.timestamp) && Internal.equals(this.version, o.version) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.req_type, o.req_type))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Cached hash; 0 means not yet computed, so a true hash of 0 is recomputed each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((((unknownFields().hashCode() * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.version != null ? this.version.hashCode() : 0)) * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.req_type != null ? this.req_type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part here is conditional, so with nothing set the builder stays empty. replace(0,
        // 2, ...) clamps its end to that empty length, and the result is GetEmoticonListReq{}.
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        if (this.version != null) {
            builder.append(", version=").append(this.version);
        }
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.req_type != null) {
            builder.append(", req_type=").append(this.req_type);
        }
        return builder.replace(0, 2, "GetEmoticonListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetEmoticonListReq, Builder> {
        public EmoticonScene req_type;
        public Long timestamp;
        public Long uuid;
        public Integer version;

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setVersion(Integer version) {
            this.version = version;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * The setter name differs from the req_type field name; decode calls it for tag 4.
         */
        public Builder setReqType(EmoticonScene req_type) {
            this.req_type = req_type;
            return this;
        }

        @Override
        public GetEmoticonListReq build() {
            // No field is required, so this always constructs a message, even from an empty
            // Builder.
            return new GetEmoticonListReq(this.timestamp, this.version, this.uuid, this.req_type, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GetEmoticonListReq> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetEmoticonListReq.class);
        }

        @Override
        public int encodedSize(GetEmoticonListReq value) {
            // Example: with only uuid=300 set, tag 3 takes 1 key byte plus 2 varint bytes, giving
            // 3 bytes in all, and the other fields add 0.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.timestamp) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.version)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uuid)) + EmoticonScene.ADAPTER.encodedSizeWithTag(4, value.req_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetEmoticonListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.version);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uuid);
            // The enum is written as its number, and a null req_type writes nothing.
            EmoticonScene.ADAPTER.encodeWithTag(writer, 4, value.req_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetEmoticonListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setVersion(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        // The break inside try ends the case on success. The catch has its own
                        // break, so an unknown value never falls through into default.
                        try {
                            builder.setReqType(EmoticonScene.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Unknown enum values are kept as raw varints
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    default:
                        // Any other tag is read raw by its wire type and kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetEmoticonListReq redact(GetEmoticonListReq value) {
            // Only the unknown fields are dropped, which also discards any unrecognised req_type
            // number held there under tag 4.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
