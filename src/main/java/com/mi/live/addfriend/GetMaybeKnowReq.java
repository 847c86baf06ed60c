package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GetMaybeKnowReq extends Message<GetMaybeKnowReq, GetMaybeKnowReq.GetMaybeKnowReqBuilder> {
    public static final ProtoAdapter<GetMaybeKnowReq> ADAPTER = new ProtoAdapter_GetMaybeKnowReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_USER_ID = 0L;
    public static final Integer DEFAULT_OFFSET = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer offset;

    public GetMaybeKnowReq(Long userId, Integer offset) {
        this(userId, offset, ByteString.EMPTY);
    }

    public GetMaybeKnowReq(Long userId, Integer offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.offset = offset;
    }

    @Override
    public GetMaybeKnowReqBuilder newBuilder() {
        GetMaybeKnowReqBuilder builder = new GetMaybeKnowReqBuilder();
        builder.userId = this.userId;
        builder.offset = this.offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetMaybeKnowReq)) return false;
        GetMaybeKnowReq o = (GetMaybeKnowReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.userId, o.userId)
                && Internal.equals(this.offset, o.offset);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.offset != null ? this.offset.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) builder.append(", userId=").append(this.userId);
        if (this.offset != null) builder.append(", offset=").append(this.offset);
        return builder.replace(0, 2, "GetMaybeKnowReq{").append('}').toString();
    }

    public static final GetMaybeKnowReq parseFrom(byte[] data) throws IOException {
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

    public static final class GetMaybeKnowReqBuilder extends Message.Builder<GetMaybeKnowReq, GetMaybeKnowReqBuilder> {
        public Long userId;
        public Integer offset;

        public GetMaybeKnowReqBuilder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public GetMaybeKnowReqBuilder setOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public GetMaybeKnowReq build() {
            if (this.userId == null) {
                throw Internal.missingRequiredFields(this.userId, "userId");
            }
            return new GetMaybeKnowReq(this.userId, this.offset, super.buildUnknownFields());
        }

        public GetMaybeKnowReq create() {
            return build();
        }
    }

    private static final class ProtoAdapter_GetMaybeKnowReq extends ProtoAdapter<GetMaybeKnowReq> {
        ProtoAdapter_GetMaybeKnowReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMaybeKnowReq.class);
        }

        @Override
        public int encodedSize(GetMaybeKnowReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.offset)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMaybeKnowReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.offset);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMaybeKnowReq decode(ProtoReader reader) throws IOException {
            GetMaybeKnowReqBuilder builder = new GetMaybeKnowReqBuilder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setOffset(ProtoAdapter.UINT32.decode(reader)); break;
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
        public GetMaybeKnowReq redact(GetMaybeKnowReq value) {
            GetMaybeKnowReqBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
