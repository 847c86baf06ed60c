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

public final class UnFollowRequest extends Message<UnFollowRequest, UnFollowRequest.Builder> {
    public static final ProtoAdapter<UnFollowRequest> ADAPTER = new ProtoAdapter_UnFollowRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_USER_ID = 0L;
    public static final Long DEFAULT_TARGET_ID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;

    public UnFollowRequest(Long userId, Long targetId) {
        this(userId, targetId, ByteString.EMPTY);
    }

    public UnFollowRequest(Long userId, Long targetId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UnFollowRequest)) return false;
        UnFollowRequest o = (UnFollowRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.userId, o.userId)
                && Internal.equals(this.targetId, o.targetId);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.targetId != null ? this.targetId.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) builder.append(", userId=").append(this.userId);
        if (this.targetId != null) builder.append(", targetId=").append(this.targetId);
        return builder.replace(0, 2, "UnFollowRequest{").append('}').toString();
    }

    public static final UnFollowRequest parseFrom(byte[] data) throws IOException {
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

    public Long getTargetId() {
        if (this.targetId == null) return DEFAULT_TARGET_ID;
        return this.targetId;
    }

    public boolean hasTargetId() {
        return this.targetId != null;
    }

    public static final class Builder extends Message.Builder<UnFollowRequest, Builder> {
        public Long userId;
        public Long targetId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        @Override
        public UnFollowRequest build() {
            if (this.userId == null || this.targetId == null) {
                throw Internal.missingRequiredFields(this.userId, "userId", this.targetId, "targetId");
            }
            return new UnFollowRequest(this.userId, this.targetId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UnFollowRequest extends ProtoAdapter<UnFollowRequest> {
        ProtoAdapter_UnFollowRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, UnFollowRequest.class);
        }

        @Override
        public int encodedSize(UnFollowRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnFollowRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnFollowRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setTargetId(ProtoAdapter.UINT64.decode(reader)); break;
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
        public UnFollowRequest redact(UnFollowRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
