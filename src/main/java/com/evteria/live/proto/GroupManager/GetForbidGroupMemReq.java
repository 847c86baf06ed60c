/*
 * Holds a protobuf request with two uint64 fields that must be present and an optional bool, int64
 * and int32, serialized through the Wire runtime. Callers fill a Builder and call build(), which
 * enforces the two required fields, then turn the message into bytes with toByteArray. Decoding
 * goes through ForbidGroupMemReqAdapter.decode and the same build(), so bytes lacking tag 1 or 2
 * fail to decode. Unknown tags read from bytes are carried in unknownFields and written back on
 * encode.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetForbidGroupMemReq extends Message<GetForbidGroupMemReq, GetForbidGroupMemReq.Builder> {
    private static final long serialVersionUID = 0;

    public static final ProtoAdapter<GetForbidGroupMemReq> ADAPTER = new ForbidGroupMemReqAdapter();
    /**
     * No getters here substitute these defaults, so code reading the public fields sees null for
     * any unset optional value.
     */
    public static final Long DEFAULT_FGID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    public static final Boolean DEFAULT_ISFORBID = false;
    public static final Long DEFAULT_STARTINDEX = 0L;
    public static final Integer DEFAULT_LIMIT = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isForbid;

    /**
     * startIndex is a signed INT64 and limit an INT32, so negative values are accepted; a negative
     * int32 still encodes as a ten-byte varint.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long startIndex;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer limit;

    public GetForbidGroupMemReq(Long fgId, Long uuid, Boolean isForbid, Long startIndex, Integer limit) {
        this(fgId, uuid, isForbid, startIndex, limit, ByteString.EMPTY);
    }

    /**
     * Callers must pass non-null fgId and uuid, because equals and hashCode dereference them
     * directly.
     */
    public GetForbidGroupMemReq(Long fgId, Long uuid, Boolean isForbid, Long startIndex, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        this.uuid = uuid;
        this.isForbid = isForbid;
        this.startIndex = startIndex;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgId = fgId;
        builder.uuid = uuid;
        builder.isForbid = isForbid;
        builder.startIndex = startIndex;
        builder.limit = limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetForbidGroupMemReq)) return false;
        GetForbidGroupMemReq o = (GetForbidGroupMemReq) other;
        // fgId and uuid use plain equals, relying on the non-null rule that build() enforces; the
        // optional fields use the null-tolerant helper.
        return unknownFields().equals(o.unknownFields())
                && fgId.equals(o.fgId)
                && uuid.equals(o.uuid)
                && com.squareup.wire.internal.Internal.equals(isForbid, o.isForbid)
                && com.squareup.wire.internal.Internal.equals(startIndex, o.startIndex)
                && com.squareup.wire.internal.Internal.equals(limit, o.limit);
    }

    @Override
    public int hashCode() {
        // Uses the same cached scheme as GetFgExpRsp, where 0 means uncomputed; the required
        // fields add their hash without a null branch.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + fgId.hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + (isForbid != null ? isForbid.hashCode() : 0);
            result = result * 37 + (startIndex != null ? startIndex.hashCode() : 0);
            result = result * 37 + (limit != null ? limit.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Fragments begin with ", " and the first two characters become the class prefix, e.g.
        // fgId=7 and uuid=9 with nothing else gives GetForbidGroupMemReq{fgId=7, uuid=9}; optional
        // fields appear only when non-null.
        StringBuilder builder = new StringBuilder();
        builder.append(", fgId=").append(fgId);
        builder.append(", uuid=").append(uuid);
        if (isForbid != null) builder.append(", isForbid=").append(isForbid);
        if (startIndex != null) builder.append(", startIndex=").append(startIndex);
        if (limit != null) builder.append(", limit=").append(limit);
        return builder.replace(0, 2, "GetForbidGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The bytes hold tags 1 to 5 for the non-null fields, followed by any preserved unknown
        // fields.
        return ADAPTER.encode(this);
    }

    /**
     * Setters accept null and validate nothing; the only check happens in build().
     */
    public static final class Builder extends Message.Builder<GetForbidGroupMemReq, Builder> {
        public Long fgId;

        public Long uuid;

        public Boolean isForbid;

        public Long startIndex;

        public Integer limit;

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setIsForbid(Boolean isForbid) {
            this.isForbid = isForbid;
            return this;
        }

        public Builder setStartIndex(Long startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetForbidGroupMemReq build() {
            // Both required ids are checked together, so the exception names every missing one;
            // e.g. a builder with only uuid set reports fgId.
            if (fgId == null || uuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(fgId, "fgId", uuid, "uuid");
            }
            return new GetForbidGroupMemReq(fgId, uuid, isForbid, startIndex, limit, super.buildUnknownFields());
        }
    }

    private static final class ForbidGroupMemReqAdapter extends ProtoAdapter<GetForbidGroupMemReq> {

        public ForbidGroupMemReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetForbidGroupMemReq.class);
        }

        @Override
        public int encodedSize(GetForbidGroupMemReq value) {
            // Each term is 0 for a null field; with only fgId=1 and uuid=2 set, the size is 4
            // bytes (two 1-byte tags and two 1-byte varints).
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isForbid)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.startIndex)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.limit)
                    + value.unknownFields().size());
        }

        @Override
        public void encode(ProtoWriter writer, GetForbidGroupMemReq value) throws IOException {
            // Fields are written in tag order, so tags 1 and 2 are present in the bytes of any
            // message made by the Builder, since build() requires both.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isForbid);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.startIndex);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.limit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetForbidGroupMemReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last one wins.
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setIsForbid(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setStartIndex(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 5:
                        builder.setLimit(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept in the builder as read, so encode writes them
                        // back.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws here when tag 1 or 2 never appeared, so decoding such bytes fails
            // instead of yielding null ids.
            return builder.build();
        }

        @Override
        public GetForbidGroupMemReq redact(GetForbidGroupMemReq value) {
            // Only unknown fields are dropped; the five declared values are copied as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
