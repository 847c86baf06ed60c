/*
 * Defines a Wire request made of three required unsigned 64-bit values: uuid (tag 1), fgId (tag 2)
 * and joinTs (tag 3). The nested Builder collects them, and build() throws naming whichever are
 * missing. Decode goes through that same Builder, so bytes lacking any of the three fail to
 * decode. toByteArray serialises through the private adapter in ADAPTER, writing the fields in tag
 * order followed by any unknown fields carried over from decoding.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetFgExpReq extends Message<GetFgExpReq, GetFgExpReq.Builder> {
    /**
     * Shared codec passed to Message by every constructor.
     */
    public static final ProtoAdapter<GetFgExpReq> ADAPTER = new GetFgExpReqAdapter();
    /**
     * These defaults are not applied anywhere in this class; build() rejects absent values instead
     * of defaulting them.
     */
    public static final Long DEFAULT_FGID = 0L;
    public static final Long DEFAULT_JOINTS = 0L;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long joinTs;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * Argument order follows the tags, uuid first, not the order of the field declarations.
     */
    public GetFgExpReq(Long uuid, Long fgId, Long joinTs) {
        this(uuid, fgId, joinTs, ByteString.EMPTY);
    }

    public GetFgExpReq(Long uuid, Long fgId, Long joinTs, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.fgId = fgId;
        this.joinTs = joinTs;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.fgId = this.fgId;
        builder.joinTs = this.joinTs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFgExpReq)) {
            return false;
        }
        GetFgExpReq getFgExpReq = (GetFgExpReq) obj;
        // All three fields are compared with plain equals, which needs them non-null as build()
        // ensures.
        return unknownFields().equals(getFgExpReq.unknownFields()) && this.uuid.equals(getFgExpReq.uuid) && this.fgId.equals(getFgExpReq.fgId) && this.joinTs.equals(getFgExpReq.joinTs);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 as the not-yet-computed marker.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = ((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.fgId.hashCode()) * 37;
        Long l = this.joinTs;
        i += l.hashCode();
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // All three values are always printed since none is optional, e.g. uuid=1, fgId=2 and
        // joinTs=3 give GetFgExpReq{uuid=1, fgId=2, joinTs=3}.
        stringBuilder.append(", uuid=");
        stringBuilder.append(this.uuid);
        stringBuilder.append(", fgId=");
        stringBuilder.append(this.fgId);
        stringBuilder.append(", joinTs=");
        stringBuilder.append(this.joinTs);
        return stringBuilder.replace(0, 2, "GetFgExpReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetFgExpReq, Builder> {
        public Long fgId;
        public Long joinTs;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setJoinTs(Long joinTs) {
            this.joinTs = joinTs;
            return this;
        }

        @Override
        public GetFgExpReq build() {
            // missingRequiredFields receives every value and name pair and reports the ones that
            // are null.
            if (this.uuid == null || this.fgId == null || this.joinTs == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.fgId, "fgId", this.joinTs, "joinTs");
            }
            return new GetFgExpReq(this.uuid, this.fgId, this.joinTs, super.buildUnknownFields());
        }
    }

    private static final class GetFgExpReqAdapter extends ProtoAdapter<GetFgExpReq> {
        public GetFgExpReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFgExpReq.class);
        }

        @Override
        public int encodedSize(GetFgExpReq getFgExpReq) {
            // Each field costs one tag byte plus its varint, e.g. uuid=1, fgId=2 and joinTs=1000
            // give 2 + 2 + 3 = 7 bytes before unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getFgExpReq.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, getFgExpReq.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, getFgExpReq.joinTs) + getFgExpReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFgExpReq getFgExpReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getFgExpReq.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, getFgExpReq.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, getFgExpReq.joinTs);
            writer.writeBytes(getFgExpReq.unknownFields());
        }

        @Override
        public GetFgExpReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setJoinTs(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws through build() if any of the three tags was missing from the bytes.
            return builder.build();
        }

        @Override
        public GetFgExpReq redact(GetFgExpReq getFgExpReq) {
            Builder newBuilder = getFgExpReq.newBuilder();
            // Nothing is marked for redaction, so the result differs from the input only by the
            // dropped unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
