package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SendGroupReadMessageResponse extends Message<SendGroupReadMessageResponse, SendGroupReadMessageResponse.Builder> {
    public static final ProtoAdapter<SendGroupReadMessageResponse> ADAPTER = new ProtoAdapter_SendGroupReadMessageResponse();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RET = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public SendGroupReadMessageResponse(Integer ret) {
        this(ret, ByteString.EMPTY);
    }

    public SendGroupReadMessageResponse(Integer ret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendGroupReadMessageResponse)) return false;
        SendGroupReadMessageResponse o = (SendGroupReadMessageResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.ret, o.ret);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) builder.append(", ret=").append(this.ret);
        return builder.replace(0, 2, "SendGroupReadMessageResponse{").append('}').toString();
    }

    public static final SendGroupReadMessageResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRet() {
        if (this.ret == null) return DEFAULT_RET;
        return this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public static final class Builder extends Message.Builder<SendGroupReadMessageResponse, Builder> {
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public SendGroupReadMessageResponse build() {
            return new SendGroupReadMessageResponse(this.ret, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendGroupReadMessageResponse extends ProtoAdapter<SendGroupReadMessageResponse> {
        ProtoAdapter_SendGroupReadMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SendGroupReadMessageResponse.class);
        }

        @Override
        public int encodedSize(SendGroupReadMessageResponse value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendGroupReadMessageResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendGroupReadMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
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
        public SendGroupReadMessageResponse redact(SendGroupReadMessageResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
