/*
 * Holds a request with an unsigned 64-bit uid in field 1 and an unsigned 32-bit limit in field 3,
 * and encodes it to protobuf bytes through toByteArray. A Builder collects the two values, and
 * build passes them, with any kept unknown fields, to the constructor. The nested adapter writes
 * field 1 before field 3 and reverses this in decode, where unrecognized tags are kept as unknown
 * fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetTagListReq extends Message<GetTagListReq, GetTagListReq.Builder> {
    /**
     * Used by toByteArray and by the Message base class, which receives it through the
     * constructor's super call.
     */
    public static final ProtoAdapter<GetTagListReq> ADAPTER = new ProtoAdapter_GetTagListReq();
    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends Message.Builder<GetTagListReq, Builder> {
        public Integer limit;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetTagListReq build() {
            // Either field may still be null here; nothing checks them, and a null field is simply
            // left out when encoding.
            return new GetTagListReq(this.uid, this.limit, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetTagListReq extends ProtoAdapter<GetTagListReq> {
        public ProtoAdapter_GetTagListReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetTagListReq.class);
        }

        @Override
        public int encodedSize(GetTagListReq value) {
            // Sums the tagged sizes of uid and limit plus the kept unknown bytes; it has to match
            // what encode writes, since an enclosing message uses it as a length prefix.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTagListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            // No field 2 is written; the tags go from 1 straight to 3.
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTagListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 3) {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // An unrecognized tag, including 2, is read with the raw adapter for its wire
                    // type and stored, so re-encoding writes it back.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetTagListReq redact(GetTagListReq value) {
            Builder builder = value.newBuilder();
            // No field is marked for redaction, so redacting only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetTagListReq(Long uid, Integer limit) {
        this(uid, limit, ByteString.EMPTY);
    }

    public GetTagListReq(Long uid, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTagListReq)) {
            return false;
        }
        GetTagListReq o = (GetTagListReq) other;
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, o.uid) && com.squareup.wire.internal.Internal.equals(this.limit, o.limit)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computes (unknown*37 + uid)*37 + limit, with a null field counting as 0, and caches the
        // result; a result of 0 is recomputed on every call.
        result = (((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        // Drops the leading ", " of the first part: with uid 7 and limit 20 this gives
        // "GetTagListReq{uid=7, limit=20}", and with neither set it gives "GetTagListReq{}".
        return builder.replace(0, 2, "GetTagListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; a null uid or limit is simply absent from the bytes.
        return ADAPTER.encode(this);
    }
}
