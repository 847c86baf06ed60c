package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class BlockerListRequest extends Message<BlockerListRequest, BlockerListRequest.Builder> {
    public static final ProtoAdapter<BlockerListRequest> ADAPTER = new ProtoAdapter_BlockerListRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_USER_ID = 0L;
    public static final Integer DEFAULT_OFFSET = 0;
    public static final Integer DEFAULT_LIMIT = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer offset;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    public BlockerListRequest(Long userId, Integer offset, Integer limit) {
        this(userId, offset, limit, ByteString.EMPTY);
    }

    public BlockerListRequest(Long userId, Integer offset, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.offset = this.offset;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BlockerListRequest)) return false;
        BlockerListRequest o = (BlockerListRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.userId, o.userId)
                && Internal.equals(this.offset, o.offset)
                && Internal.equals(this.limit, o.limit);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.offset != null ? this.offset.hashCode() : 0);
            result = result * 37 + (this.limit != null ? this.limit.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) builder.append(", userId=").append(this.userId);
        if (this.offset != null) builder.append(", offset=").append(this.offset);
        if (this.limit != null) builder.append(", limit=").append(this.limit);
        return builder.replace(0, 2, "BlockerListRequest{").append('}').toString();
    }

    public static final BlockerListRequest parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getUserId() {
        if (this.userId == null) return DEFAULT_USER_ID;
        return this.userId;
    }

    public boolean hasUserId() {
        return this.userId != null;
    }

    public Integer getOffset() {
        if (this.offset == null) return DEFAULT_OFFSET;
        return this.offset;
    }

    public boolean hasOffset() {
        return this.offset != null;
    }

    public Integer getLimit() {
        if (this.limit == null) return DEFAULT_LIMIT;
        return this.limit;
    }

    public boolean hasLimit() {
        return this.limit != null;
    }

    public static final class Builder extends Message.Builder<BlockerListRequest, Builder> {
        public Long userId;
        public Integer offset;
        public Integer limit;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public BlockerListRequest build() {
            if (this.userId == null) {
                throw Internal.missingRequiredFields(this.userId, "userId");
            }
            return new BlockerListRequest(this.userId, this.offset, this.limit, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BlockerListRequest extends ProtoAdapter<BlockerListRequest> {
        ProtoAdapter_BlockerListRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, BlockerListRequest.class);
        }

        @Override
        public int encodedSize(BlockerListRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.offset)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BlockerListRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.offset);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BlockerListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setOffset(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setLimit(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BlockerListRequest redact(BlockerListRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
