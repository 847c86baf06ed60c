/*
 * Defines an immutable Wire protobuf request with four optional fields: uuid as uint64 (tag 1),
 * operType as uint32 (tag 2), an opaque byte payload param (tag 3) and channelId as uint32 (tag
 * 4). A Builder gathers the values and unknown fields, build() freezes them into a message, and
 * newBuilder() copies a message back for edits. toByteArray encodes through ADAPTER in tag order
 * with unknown bytes last. decode reverses this and keeps unrecognized tags.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetRecommendBroadCastListReq extends Message<GetRecommendBroadCastListReq, GetRecommendBroadCastListReq.Builder> {
    public static final ProtoAdapter<GetRecommendBroadCastListReq> ADAPTER = new ProtoAdapter_GetRecommendBroadCastListReq();
    /**
     * The DEFAULT_ constants give zero or empty values for the four fields. The message itself
     * keeps null for an absent field rather than substituting these values.
     */
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final Integer DEFAULT_OPERTYPE = Integer.valueOf(0);
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_CHANNELID = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer operType;
    /**
     * param is carried as raw bytes that this class does not interpret, and toString prints it
     * through ByteString's own toString.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    /**
     * UINT32 values above Integer.MAX_VALUE arrive as negative Integers, so compare channelId and
     * operType as unsigned when that range matters.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channelId;

    public GetRecommendBroadCastListReq(Long uuid, Integer operType, ByteString param, Integer channelId) {
        this(uuid, operType, param, channelId, ByteString.EMPTY);
    }

    /**
     * The trailing ByteString holds encoded unknown fields; the four-argument constructor passes
     * ByteString.EMPTY.
     */
    public GetRecommendBroadCastListReq(Long uuid, Integer operType, ByteString param, Integer channelId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.operType = operType;
        this.param = param;
        this.channelId = channelId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.operType = this.operType;
        builder.param = this.param;
        builder.channelId = this.channelId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetRecommendBroadCastListReq)) {
            return false;
        }
        GetRecommendBroadCastListReq getRecommendBroadCastListReq = (GetRecommendBroadCastListReq) obj;
        // Two messages are equal only when the unknown bytes and all four fields match. param
        // bytes are compared by content through ByteString.equals.
        return !unknownFields().equals(getRecommendBroadCastListReq.unknownFields()) || !Internal.equals(this.uuid, getRecommendBroadCastListReq.uuid) || !Internal.equals(this.operType, getRecommendBroadCastListReq.operType) || !Internal.equals(this.param, getRecommendBroadCastListReq.param) || !Internal.equals(this.channelId, getRecommendBroadCastListReq.channelId) ? false : true;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // The fold is ((((u*37+uuid)*37+operType)*37+param)*37)+channelId, with an absent field
        // counting as 0 and int overflow wrapping. For unknown-field hash u, uuid 1, operType 2
        // and no param or channelId, it gives ((u*37+1)*37+2)*37*37.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = ((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.operType != null ? this.operType.hashCode() : 0)) * 37) + (this.param != null ? this.param.hashCode() : 0)) * 37;
        i += this.channelId != null ? this.channelId.hashCode() : 0;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        if (this.operType != null) {
            stringBuilder.append(", operType=").append(this.operType);
        }
        if (this.param != null) {
            stringBuilder.append(", param=").append(this.param);
        }
        if (this.channelId != null) {
            stringBuilder.append(", channelId=").append(this.channelId);
        }
        // Only present fields appear, in tag order, and replace(0, 2, ...) turns the first comma
        // and space into the class name. So uuid 9 and channelId 3 give
        // GetRecommendBroadCastListReq{uuid=9, channelId=3}.
        return stringBuilder.replace(0, 2, "GetRecommendBroadCastListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetRecommendBroadCastListReq extends ProtoAdapter<GetRecommendBroadCastListReq> {
        public ProtoAdapter_GetRecommendBroadCastListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRecommendBroadCastListReq.class);
        }

        @Override
        public int encodedSize(GetRecommendBroadCastListReq getRecommendBroadCastListReq) {
            // This sums each field's tagged size, with absent fields adding 0, plus the unknown
            // bytes. For example, a 10-byte param costs one key byte, one length byte and 10 data
            // bytes.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, getRecommendBroadCastListReq.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getRecommendBroadCastListReq.operType)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, getRecommendBroadCastListReq.param)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, getRecommendBroadCastListReq.channelId)) + getRecommendBroadCastListReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRecommendBroadCastListReq getRecommendBroadCastListReq) throws IOException {
            // Write order follows tag numbers, and unknown fields go last, so tags this class does
            // not know are passed through untouched.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getRecommendBroadCastListReq.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getRecommendBroadCastListReq.operType);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, getRecommendBroadCastListReq.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, getRecommendBroadCastListReq.channelId);
            writer.writeBytes(getRecommendBroadCastListReq.unknownFields());
        }

        @Override
        public GetRecommendBroadCastListReq decode(ProtoReader reader) throws IOException {
            FieldEncoding fieldEncoding;
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A tag seen twice overwrites the earlier value, so the last one on the wire wins.
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // stored so it can be re-encoded.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetRecommendBroadCastListReq redact(GetRecommendBroadCastListReq getRecommendBroadCastListReq) {
            Builder newBuilder = getRecommendBroadCastListReq.newBuilder();
            // Redaction drops only the unknown fields; uuid, operType, param and channelId are
            // kept unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * build() copies these public mutable fields as they are, with no validation. The setters
     * return this for chaining, as in new Builder().setUuid(1L).setChannelId(3).build().
     */
    public static final class Builder extends Message.Builder<GetRecommendBroadCastListReq, Builder> {
        public Integer channelId;
        public Integer operType;
        public ByteString param;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setOperType(Integer operType) {
            this.operType = operType;
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public Builder setChannelId(Integer channelId) {
            this.channelId = channelId;
            return this;
        }

        @Override
        public GetRecommendBroadCastListReq build() {
            return new GetRecommendBroadCastListReq(this.uuid, this.operType, this.param, this.channelId, super.buildUnknownFields());
        }
    }
}
