/*
 * Carries a rank request with a required uuid and optional type and subType, encoded as protobuf
 * through the nested adapter. decode feeds tags into a Builder whose build() throws when uuid is
 * missing, and equals and hashCode assume uuid is non-null. The hash is cached after its first
 * computation, and tags this schema does not know are kept as raw unknown fields and written back
 * on encode.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMiRankReq extends Message<GetMiRankReq, GetMiRankReq.Builder> {
    /**
     * Shared adapter passed to Message by the constructor and used by toByteArray.
     */
    public static final ProtoAdapter<GetMiRankReq> ADAPTER = new ProtoAdapter_GetMiRankReq();
    /**
     * Zero defaults are declared but not applied to null fields by this class.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_SUBTYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer subType;

    public GetMiRankReq(Long uuid, Integer type, Integer subType) {
        this(uuid, type, subType, ByteString.EMPTY);
    }

    public GetMiRankReq(Long uuid, Integer type, Integer subType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.type = type;
        this.subType = subType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.type = this.type;
        builder.subType = this.subType;
        // Unknown fields come along so a rebuilt copy still encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMiRankReq)) {
            return false;
        }
        GetMiRankReq o = (GetMiRankReq) other;
        // uuid is compared directly, so it must be non-null; type and subType match when both are
        // null or both equal.
        return (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && Internal.equals(this.type, o.type) && Internal.equals(this.subType, o.subType)) ? true : false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Shape is ((u*37 + uuid)*37 + type)*37 + subType, with u the unknown-field hash and null
        // fields as 0; a result of 0 is recomputed on the next call.
        result = (((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.subType != null ? this.subType.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading comma is trimmed by the replace below, so uuid=5 alone prints
        // GetMiRankReq{uuid=5}.
        builder.append(", uuid=");
        builder.append(this.uuid);
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.subType != null) {
            builder.append(", subType=");
            builder.append(this.subType);
        }
        return builder.replace(0, 2, "GetMiRankReq{").append('}').toString();
    }

    /**
     * Null type or subType write no bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetMiRankReq extends ProtoAdapter<GetMiRankReq> {
        public ProtoAdapter_GetMiRankReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMiRankReq.class);
        }

        @Override
        public int encodedSize(GetMiRankReq value) {
            // uuid=1, type=2 and no subType give 2 + 2 = 4 bytes: one key byte and one varint byte
            // each, plus any unknown-field bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.subType) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMiRankReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.subType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMiRankReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the message; tags 1 to 3 go to the setters, where a later occurrence
                // replaces an earlier one.
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    FieldEncoding fieldEncoding;
                    switch (nextTag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setSubType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            fieldEncoding = reader.peekFieldEncoding();
                            // Other tags are read raw by their wire encoding and kept, not
                            // discarded.
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // Fails here when no tag 1 was read.
                    return builder.build();
                }
            }
        }

        @Override
        public GetMiRankReq redact(GetMiRankReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; no field is marked redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Setters accept null and return the builder, so fields can be cleared as well as set.
     */
    public static final class Builder extends Message.Builder<GetMiRankReq, Builder> {
        public Integer subType;
        public Integer type;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setSubType(Integer subType) {
            this.subType = subType;
            return this;
        }

        @Override
        public GetMiRankReq build() {
            // uuid is the only field checked; type and subType may stay null.
            if (this.uuid != null) {
                return new GetMiRankReq(this.uuid, this.type, this.subType, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
        }
    }

}
